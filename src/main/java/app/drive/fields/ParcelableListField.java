/*
 * Reads a Parcelable ArrayList from the Bundle. read delegates to readCollection, so overriding
 * readCollection changes what read returns.
 */
package app.drive.fields;

import app.bundle.base.ValuedBundleField;

import android.os.Bundle;

import java.util.Collection;

public abstract class ParcelableListField extends ValuedBundleField {

    public ParcelableListField(String _a, Collection _b, Collection _c) {
        super(_a, _b, _c);
    }

    @Override
    public Object read(Bundle bundle) {
        return readCollection(bundle);
    }

    public Collection readCollection(Bundle bundle) {
        // Returns null when the key is absent.
        return bundle.getParcelableArrayList(fieldName);
    }
}
