/*
 * Wraps a ScopedProvider so its value is computed once and then returned from a cache, using
 * double-checked locking over volatile fields.
 */
package app.inject;

import app.provider.InstanceProvider;

public final class SingletonProvider implements InstanceProvider {

    /**
     * Sentinel for "not yet computed". It is distinct from null, so a null result is cached as
     * well.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile ScopedProvider provider;
    public volatile Object value;

    public static InstanceProvider of(ScopedProvider instance) {
        if (((Object) instance) instanceof SingletonProvider) {
            return instance;
        } else {
            SingletonProvider singletonProvider = new SingletonProvider();
            singletonProvider.value = UNINITIALIZED;
            singletonProvider.provider = instance;
            return singletonProvider;
        }
    }

    @Override
    public final Object get() {
        // Lock-free fast path: once value is set, callers never enter the synchronized block.
        Object res = this.value;
        if (res == UNINITIALIZED) {
            synchronized (this) {
                res = this.value;
                if (res == UNINITIALIZED) {
                    // If this call throws, value stays UNINITIALIZED and the next get retries.
                    res = this.provider.get();
                    Object currentInstance = this.value;
                    // synchronized is reentrant, so a circular dependency can call get on this
                    // same provider from inside provider.get. The inner call stores its result
                    // first, and a differing outer result is rejected.
                    if (currentInstance != UNINITIALIZED && currentInstance != res) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " +
                                currentInstance + " & " + res + ". " +
                                "This is likely due to a circular dependency.");
                    }
                    this.value = res;
                    // The delegate is dropped after use; it is only read while value is still
                    // UNINITIALIZED.
                    this.provider = null;
                }
            }
        }
        return res;
    }
}
