/*
 * Reads a scalar field whose kind is set by the int type. The three-argument constructor fixes
 * type at 0, and the name-and-type constructor takes it from the caller.
 */
package app.drive.fields;

import app.bundle.base.BundleField;

import android.os.Bundle;

import java.util.Collection;

public class PrimitiveBundleField extends BundleField {

    public final int type;

    public PrimitiveBundleField(String _a, Collection _b, Collection _c) {
        super(_a, _b, _c);
        type = 0;
    }

    public PrimitiveBundleField(String _a, int nType) {
        super(_a);
        type = nType;
    }

    @Override
    public final Object read(Bundle bundle) {
        // 0 reads a boolean, 1 an int, 2 a long, and any other value a String; for example, type 7
        // reads a String. Missing keys give false, 0, 0L or null respectively, and primitives are
        // boxed.
        switch (type) {
            case 0:
                return bundle.getBoolean(fieldName);
            case 1:
                return bundle.getInt(fieldName);
            case 2:
                return bundle.getLong(fieldName);
            default:
                return bundle.getString(fieldName);
        }
    }
}
