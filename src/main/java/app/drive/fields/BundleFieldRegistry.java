/*
 * Keeps two process-wide lookup tables, both filled once when the class initializes: BundleField
 * instances by field name, and cleaners by key. The static block creates both maps first. It then
 * registers a fixed list of field constants and two cleaners through the same public methods other
 * callers use, so every entry passes the duplicate checks. A repeated name or key aborts class
 * initialization, which shows up as ExceptionInInitializerError on the first use of the class.
 */
package app.drive.fields;

import app.util.StringUtils;

import com.google.android.gms.internal.drive.j_2;
import com.google.android.gms.internal.drive.l_2;
import com.google.android.gms.internal.drive.q;
import com.google.android.gms.internal.drive.t_2;

import java.util.HashMap;

import app.bundle.base.BundleField;

public abstract class BundleFieldRegistry {

    /**
     * Maps field name to BundleField; registerField refuses duplicate names.
     */
    public static final HashMap fieldsByName;
    public static final HashMap cleanersByKey;

    public static void registerCleaner(KeyedCleaner cleaner) {
        String cleanerKey = cleaner.getKey();
        // put returns the previous mapping, so a non-null result means the key was already taken.
        // By then the new cleaner has already replaced the old one in the map.
        if (cleanersByKey.put(cleanerKey, cleaner) != null) {
            String cleanerKey2 = cleaner.getKey();
            // The last argument equals the two literals' lengths (18 + 28 = 46) plus the key's
            // length, for example 49 for key "abc".
            throw new IllegalStateException(StringUtils.concat("A cleaner for key ", cleanerKey2, " has already been registered",
                    cleanerKey2.length() + 46));
        }
    }

    public static void registerField(BundleField field) {
        String name;
        // The duplicate check runs before put, so on failure the field first registered under that
        // name stays in the map.
        if (fieldsByName.containsKey(name = field.fieldName)) {
            name = String.valueOf(name);
            throw new IllegalArgumentException(name.length() != 0 ? "Duplicate field name registered: ".concat(name) : new String("Duplicate field name registered: "));
        } else {
            fieldsByName.put(field.fieldName, field);
        }
    }

    static {
        HashMap fieldsMap = new HashMap();
        // Both maps must be assigned before the register calls below, because those calls read
        // them.
        fieldsByName = fieldsMap;
        HashMap cleanersMap = new HashMap();
        cleanersByKey = cleanersMap;
        registerField(j_2.a);
        registerField(j_2.G);
        registerField(j_2.x);
        registerField(j_2.E);
        registerField(j_2.H);
        registerField(j_2.n);
        registerField(j_2.m);
        registerField(j_2.o);
        registerField(j_2.p);
        registerField(j_2.q);
        registerField(j_2.k);
        registerField(j_2.s_2);
        registerField(j_2.t);
        registerField(j_2.u);
        registerField(j_2.C);
        registerField(j_2.b);
        registerField(j_2.z);
        registerField(j_2.d);
        registerField(j_2.l);
        registerField(j_2.e);
        registerField(j_2.f);
        registerField(j_2.g);
        registerField(j_2.h);
        registerField(j_2.w);
        registerField(j_2.r);
        registerField(j_2.y);
        registerField(j_2.A);
        registerField(j_2.B);
        registerField(j_2.D);
        registerField(j_2.I);
        registerField(j_2.J);
        registerField(j_2.j);
        registerField(j_2.i);
        registerField(j_2.F);
        registerField(j_2.v);
        registerField(j_2.c);
        registerField(j_2.K);
        registerField(j_2.L);
        registerField(j_2.M);
        registerField(j_2.N);
        registerField(j_2.O);
        registerField(j_2.P);
        registerField(j_2.Q);
        registerField(q.a);
        registerField(q.c);
        registerField(q.d);
        registerField(q.e);
        registerField(q.b);
        registerField(q.f);
        registerField(t_2.a);
        registerField(t_2.b);
        // Cleaners are registered after all fields. CONVERTER is built by ParcelableSetField's own
        // static initializer, which runs no later than this read.
        registerCleaner(ParcelableSetField.CONVERTER);
        registerCleaner(l_2.c);
    }
}
