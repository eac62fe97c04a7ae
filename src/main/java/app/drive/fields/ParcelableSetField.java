/*
 * Variant of ParcelableListField that returns the stored Parcelable list as a HashSet. It also
 * owns the cleaner constant that BundleFieldRegistry registers.
 */
package app.drive.fields;

import app.cleaners.TypedCleaner;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public final class ParcelableSetField extends ParcelableListField {

    public static final TypedCleaner CONVERTER;

    public ParcelableSetField(String _a, Collection _b, Collection _c) {
        super(_a, _b, _c);
    }

    @Override
    public final Object read(Bundle bundle) {
        return readCollection(bundle);
    }

    @Override
    public final Collection readCollection(Bundle bundle) {
        ArrayList parcelableArrayList = bundle.getParcelableArrayList(fieldName);
        // Copying into a HashSet drops elements that are equal under equals, so a list of three
        // items with two equal ones yields a set of two. An absent key stays null rather than
        // becoming an empty set.
        return parcelableArrayList == null ? null : new HashSet(parcelableArrayList);
    }


    static {
        // Built once during class initialization and shared by every user of CONVERTER.
        TypedCleaner cleaner = new TypedCleaner(11);
        CONVERTER = cleaner;
    }
}
