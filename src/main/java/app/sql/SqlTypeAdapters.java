/*
 * Checks once, when the class loads, whether java.sql.Date can be loaded, and exposes the three
 * SQL adapter factories only if it can. Otherwise all three fields stay null, so callers must
 * check sqlAvailable, or the field itself, before using them.
 */
package app.sql;

import com.google.gson.TypeAdapterFactory;

public abstract class SqlTypeAdapters {

    public static final boolean sqlAvailable;
    public static TypeAdapterFactory sqlDateFactory;
    public static TypeAdapterFactory sqlTimeFactory;
    public static TimestampAdapterFactory timestampFactory;

    // The factories are only set when java.sql.Date can be loaded.
    static {
        boolean temp;
        try {
            Class.forName("java.sql.Date");
            temp = true;
        } catch (ClassNotFoundException ignored) {
            temp = false;
        }
        sqlAvailable = temp;
        if (sqlAvailable) {
            sqlDateFactory = SqlDateAdapter.factory;
            sqlTimeFactory =  SqlTimeAdapter.factory;
            timestampFactory = TimestampAdapter.factory;
        } else {
            sqlDateFactory = null;
            sqlTimeFactory = null;
            timestampFactory = null;
        }
    }
}
