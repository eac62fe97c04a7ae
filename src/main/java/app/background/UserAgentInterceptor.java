package app.background;

import app.http.Chain;
import base.RequestBuilder;
import network.RequestSpec;
import okhttp3.v_2;

/**
 * Mode 0 replaces the User-Agent header. Any other mode forwards a rebuilt copy of the request
 * unchanged.
 */
public final class UserAgentInterceptor implements okhttp3.p_2 {
    public final int mode;

    public UserAgentInterceptor(int mode) {
        this.mode = mode;
    }

    public final v_2 a(Chain chain) {
        switch (this.mode) {
            case 0:
                RequestSpec requestSpec = chain.request;
                RequestBuilder builder = requestSpec.newBuilder();
                String[] agents = UserAgents.all;
                long currentTimeMillis = System.currentTimeMillis();
                String[] pool = UserAgents.all;
                // pick a user agent based on the current time
                builder.header("User-Agent", pool[(int) (currentTimeMillis % ((long) pool.length))]);
                // Method and body are copied back onto the new builder.
                builder.method((String) requestSpec.method, (okhttp3.l_2) requestSpec.body);
                return chain.proceed(builder.build());
            default:
                RequestSpec requestSpec2 = chain.request;
                RequestBuilder builder2 = requestSpec2.newBuilder();
                builder2.method((String) requestSpec2.method, (okhttp3.l_2) requestSpec2.body);
                return chain.proceed(builder2.build());
        }
    }
}
