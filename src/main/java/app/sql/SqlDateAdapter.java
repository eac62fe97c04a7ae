/*
 * Converts java.sql.Date values to and from strings in the "MMM d, yyyy" pattern, and its factory
 * returns an instance only for Date.class itself. Reading and writing share one SimpleDateFormat,
 * which is not thread-safe, so each use holds the adapter's lock.
 */
package app.sql;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Type adapter for java.sql.Date values, using the "MMM d, yyyy" format.
 */
public final class SqlDateAdapter extends TypeAdapter {
    public static final TypeAdapterFactory factory = new TypeAdapterFactory() {
        @Override
        public final TypeAdapter a(Gson gson, E2.a_2 typeToken) {
            // Only Date.class itself matches here; for anything else the factory returns null.
            return typeToken.a == Date.class ? new SqlDateAdapter() : null;
        }
    };

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public final Object b(F2.a_2 in) {
        // On JsonToken.NULL from w(), s() is called and null is returned, so no parse is tried.
        if (in.w() == JsonToken.NULL) {
            in.s();
            return null;
        }
        String value = in.u();
        java.util.Date date;
        synchronized (this) {
            TimeZone originalTimeZone = dateFormat.getTimeZone(); // Save
            try {
                date = dateFormat.parse(value);
                return new Date(date.getTime());
            } catch (ParseException e) {
                // A string that does not fit the pattern raises JsonSyntaxException carrying the
                // value and the path from in.h(true), with the ParseException as its cause.
                throw new JsonSyntaxException("Failed parsing '" + value + "' as SQL Date; at path " + in.h(true), e);
            } finally {
                dateFormat.setTimeZone(originalTimeZone); // Restore
            }
        }
    }

    @Override
    public final void c(F2.b out, Object value) throws IOException {
        Date date = (Date)value;
        // A null value goes to out.i() instead of a formatted string.
        if (date == null) {
            out.i();
            return;
        }

        String dateFormatAsString;
        synchronized (this) {
            dateFormatAsString = dateFormat.format(date);
        }
        out.r(dateFormatAsString);
    }

    private SqlDateAdapter() {}
}
