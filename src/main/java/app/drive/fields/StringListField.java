/*
 * Reads a field stored as a String ArrayList; read returns the Bundle's list, or null when the key
 * is absent.
 */
package app.drive.fields;

import app.bundle.base.ValuedBundleField;

import android.os.Bundle;

import java.util.Collection;

public final class StringListField extends ValuedBundleField {

    public StringListField(String _a, Collection _b, Collection _c) {
        super(_a, _b, _c);
    }

    @Override
    public final Object read(Bundle bundle) {
        return bundle.getStringArrayList(fieldName);
    }
}
