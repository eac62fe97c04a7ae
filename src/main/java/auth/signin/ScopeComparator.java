/*
 * Orders Google API Scope objects by comparing their d values with compareTo; every mode gives the
 * same order, and BY_SCOPE_KEY is a shared mode-0 instance.
 */
package auth.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator implements Comparator {
    public static final ScopeComparator BY_SCOPE_KEY = new ScopeComparator(0);
    public final int mode;

    public ScopeComparator(int i) {
        this.mode = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                return ((Scope) obj).d.compareTo(((Scope) obj2).d);
            default:
                return ((Scope) obj).d.compareTo(((Scope) obj2).d);
        }
    }
}
