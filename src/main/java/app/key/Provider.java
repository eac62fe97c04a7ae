/*
 * Declares a single method that supplies an object on demand.
 */
package app.key;

public interface Provider {

    Object provide();
}
