/*
 * Parcelable-typed field (type 1 of ParcelableBundleField) whose required fields are five dotted
 * sub-keys built from its own name, with no required groups.
 */
package app.drive.fields;

import app.util.StringUtils;

import java.util.Arrays;
import java.util.Collections;

public final class PersonBundleField extends ParcelableBundleField {

    public PersonBundleField(String fieldName) {
        super(fieldName, Arrays.asList(new String[]{joinFieldName(fieldName, "permissionId"),
                joinFieldName(fieldName, "displayName"), joinFieldName(fieldName, "picture"),
                joinFieldName(fieldName, "isAuthenticatedUser"),
                joinFieldName(fieldName, "emailAddress")}), Collections.EMPTY_LIST);
    }

    public static String joinFieldName(String fieldName, String prop) {
        int nn = fieldName.length() + 1;
        // The fourth argument equals the combined length of fieldName, the dot and prop: for
        // "owner" and "picture", 5 + 1 + 7 = 13.
        return StringUtils.concat(fieldName, ".", prop, prop.length() + nn);
    }
}
