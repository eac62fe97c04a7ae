/*
 * Supplies the key under which BundleFieldRegistry.registerCleaner stores a cleaner; each key may
 * be registered only once.
 */
package app.drive.fields;

public interface KeyedCleaner {

    public abstract String getKey();
}
