/*
 * Declares the operations for one HTTP exchange stream: building a request body sink, writing,
 * flushing and finishing the request, reading response headers and length, creating a body from a
 * v_2, exposing the j_2 connection, and cancelling.
 */
package app.http;

import java.io.IOException;

import app.net.OutgoingRequest;

import okhttp3.internal.connection.j_2;
import okhttp3.u_2;
import okhttp3.v_2;

import okio.B_2;
import okio.z_2;

public interface HttpStream {

    long reportResponseLength(v_2 request);

    z_2 createSinkForRequest(OutgoingRequest request, long contentLength);

    B_2 createRequestBody(v_2 request);

    void writeRequestHeaders(OutgoingRequest request) throws IOException;

    void flushRequest() throws IOException;

    void finishRequest() throws IOException;

    u_2 readResponseHeaders(boolean expectContinue) throws IOException;

    j_2 getConnection();

    void cancel();
}
