/*
 * Gives subclasses a fixed equality and hash: equals compares only constants for any ZeroKeyBase
 * argument, and hashCode never reads instance state.
 */
package app.key;

import app.util.Preconditions;

import java.util.Arrays;

public abstract class ZeroKeyBase {

    @Override
    public boolean equals(Object other) {
        if (other instanceof ZeroKeyBase) {
            return Preconditions.equal(0, 0)
                    && Preconditions.equal(0, 0);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{ 0, 0, null });
    }
}
