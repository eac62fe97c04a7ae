/*
 * Callback that receives the exception when an operation fails.
 */
package app.transport2;

public interface ErrorCallback {
    void onError(Exception error);
}
