/*
 * Base for typed fields that read one value out of an Android Bundle. Each subclass implements
 * read using fieldName as the Bundle key, and toString returns that same name.
 */
package app.bundle.base;

import app.common.Preconditions;

import android.os.Bundle;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public abstract class BundleField {

    /**
     * Every read implementation here uses this as the Bundle key, and BundleFieldRegistry uses it
     * as the map key.
     */
    public final String fieldName;

    public BundleField(String _fieldName, Collection requiredFields, Collection requiredFieldGroups) {
        fieldName = _fieldName;
        // This constructor does not check _fieldName. A null requiredFields or requiredFieldGroups
        // makes the HashSet copy throw NullPointerException.
        Set requiredFieldSet = new HashSet(requiredFields);
        Collections.unmodifiableSet(requiredFieldSet);
        Collections.unmodifiableSet(new HashSet(requiredFieldGroups));
    }

    public BundleField(String _fieldName) {
        // An empty name is rejected before it is stored; the three-argument constructor has no
        // such check.
        Preconditions.checkNotEmpty(_fieldName, "fieldName");
        fieldName = _fieldName;
        Collections.singleton(_fieldName);
        Set requiredFieldGroups = Collections.EMPTY_SET;
    }

    @Override
    public final String toString() {
        return fieldName;
    }

    public abstract Object read(Bundle bundle);
}
