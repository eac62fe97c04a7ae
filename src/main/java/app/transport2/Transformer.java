/*
 * Single-method function mapping one input object to an output object.
 */
package app.transport2;

public interface Transformer {
    Object apply(Object input);
}
