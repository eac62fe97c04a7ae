/*
 * Converts java.sql.Time values to and from strings in the "hh:mm:ss a" pattern, and its factory
 * returns an instance only for Time.class itself. Reading and writing share one SimpleDateFormat,
 * which is not thread-safe, so each use holds the adapter's lock.
 */
package app.sql;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Type adapter for java.sql.Time values, using the "hh:mm:ss a" format.
 */
public final class SqlTimeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory factory = new TypeAdapterFactory() {
        @Override
        public final TypeAdapter a(Gson gson, E2.a_2 typeToken) {
            // Only Time.class itself matches here; for anything else the factory returns null.
            return typeToken.a == Time.class ? new SqlTimeAdapter() : null;
        }
    };

    /**
     * hh is the hour from 1 to 12, so the a marker (AM or PM) is what tells morning from
     * afternoon.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public final Object b(F2.a_2 in) {
        // On JsonToken.NULL from w(), s() is called and null is returned, so no parse is tried.
        if (in.w() == JsonToken.NULL) {
            in.s();
            return null;
        }
        String value = in.u();
        Date date;
        synchronized (this) {
            TimeZone originalTimeZone = timeFormat.getTimeZone(); // Save
            try {
                date = timeFormat.parse(value);
                return new Time(date.getTime());
            } catch (ParseException e) {
                // A string that does not fit the pattern raises JsonSyntaxException with the
                // value, the path from in.h(true) and the ParseException as cause.
                throw new JsonSyntaxException("Failed parsing '" + value + "' as SQL Time; at path " + in.h(true), e);
            } finally {
                timeFormat.setTimeZone(originalTimeZone); // Restore
            }
        }
    }

    @Override
    public final void c(F2.b out, Object value) throws IOException {
        Time time = (Time)value;
        if (time == null) {
            // A null value goes to out.i() instead of a formatted string.
            out.i();
            return;
        }

        String timeFormatAsString;
        synchronized (this) {
            timeFormatAsString = timeFormat.format(time);
        }
        out.r(timeFormatAsString);
    }

    private SqlTimeAdapter() {}
}
