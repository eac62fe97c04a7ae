/*
 * A callback interface with a single no-argument onDone notification.
 */
package app.speaking.ui;

public interface StateCallback {
    void onDone();
}
