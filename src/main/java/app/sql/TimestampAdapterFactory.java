/*
 * Returns a TimestampAdapter only for java.sql.Timestamp itself, built on the adapter that gson.c
 * gives for java.util.Date; any other type yields null.
 */
package app.sql;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.sql.Timestamp;
import java.util.Date;

public class TimestampAdapterFactory implements TypeAdapterFactory {

    @Override
    public final TypeAdapter a(Gson gson, E2.a_2 type) {
        if (type.a == Timestamp.class) {
            TypeAdapter dateAdapter = gson.c(new E2.a_2<Date>(Date.class));
            return new TimestampAdapter(dateAdapter);
        }
        return null;
    }
}
