package app.inject;

import app.provider.InstanceProvider;

/**
 * Provider whose value SingletonProvider caches.
 */
public interface ScopedProvider extends InstanceProvider {
}
