/*
 * Abstract layer over BundleField that offers only the three-argument constructor and leaves read
 * to its subclasses.
 */
package app.bundle.base;

import java.util.Collection;

public abstract class ValuedBundleField extends BundleField {

    public ValuedBundleField(String _fieldName, Collection requiredFields, Collection requiredFieldGroups) {
        super(_fieldName, requiredFields, requiredFieldGroups);
    }
}
