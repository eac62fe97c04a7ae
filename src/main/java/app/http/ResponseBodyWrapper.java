/*
 * Holds a fixed content type string, length and source, and returns them through the three
 * overridden accessors. The type string is converted through l_2.g each time b() is called, not
 * once at construction.
 */
package app.http;

import java.util.regex.Pattern;

import okhttp3.l_2;
import okhttp3.q;
import okhttp3.x_2;

import okio.g_2;
import okio.w;

public final class ResponseBodyWrapper extends x_2 {

    public final long contentLength;
    public final String contentType;
    public final w source;

    public ResponseBodyWrapper(String contentType, long contentLength, w source) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public final long a() {
        return contentLength;
    }

    @Override
    public final q b() {
        String str = contentType;
        if (str != null) {
            // reads the media type pattern so that class is initialised before parsing
            Pattern pattern = q.c;
            // A non-null string that l_2.g rejects with IllegalArgumentException yields null, the
            // same result as a missing type, so callers never see that exception.
            try {
                return l_2.g(str);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public final g_2 c() {
        return source;
    }
}
