/*
 * Reads one field as either a Date or a ReflectedParcelable, depending on which constructor built
 * it. The name-only constructor sets type 0, and read then builds a Date from a long. The
 * three-argument constructor sets type 1, and read returns the Parcelable.
 */
package app.drive.fields;

import app.bundle.base.BundleField;

import android.os.Bundle;

import com.google.android.gms.common.internal.ReflectedParcelable;

import java.util.Collection;
import java.util.Date;

public abstract class ParcelableBundleField extends BundleField {

    public final int type;

    public ParcelableBundleField(String _fieldName) {
        super(_fieldName);
        type = 0;
    }

    public ParcelableBundleField(String _fieldName, Collection requiredFields, Collection requiredFieldGroups) {
        super(_fieldName, requiredFields, requiredFieldGroups);
        type = 1;
    }

    @Override
    public final Object read(Bundle bundle) {
        // A missing key gives getLong's default of 0, so type 0 yields a Date at the epoch. For
        // type 1, a missing key gives null, and a Parcelable of another class fails the cast.
        return type != 0 ? (ReflectedParcelable) bundle.getParcelable(fieldName) : new Date(bundle.getLong(fieldName));
    }
}
