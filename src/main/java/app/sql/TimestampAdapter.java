/*
 * Timestamps go through a date adapter supplied by the factory. Reading turns the returned Date's
 * milliseconds into a Timestamp; writing hands the Timestamp itself to that adapter, which works
 * because Timestamp extends java.util.Date.
 */
package app.sql;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

// Reads and writes Timestamps through the adapter for java.util.Date.
public final class TimestampAdapter extends TypeAdapter {

	public final TypeAdapter dateAdapter;

	public static final TimestampAdapterFactory factory = new TimestampAdapterFactory();

	public TimestampAdapter (TypeAdapter dateAdapter) {
		this.dateAdapter = dateAdapter;
	}

	@Override
	public final Object b (F2.a_2 in) throws MalformedJsonException, MalformedURLException, UnknownHostException {
		Date date = (Date)dateAdapter.b(in);
		// A null from the date adapter stays null.
		if (date != null) return new Timestamp(date.getTime());
		return null;
	}

	@Override
	public final void c (F2.b out, Object value) throws IOException {
		Timestamp timestamp = (Timestamp)value;
		dateAdapter.c(out, timestamp);
	}
}
