/*
 * OkHttp interceptor that, in mode 0, replaces the User-Agent header with one picked from
 * UserAgents.VALUES by the current time. Any other mode passes the request on with the same method
 * and body.
 */
package app.background;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {
    public final int mode;

    public UserAgentInterceptor(int mode) {
        this.mode = mode;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        switch (this.mode) {
            case 0:
                Request requestSpec = chain.request();
                Request.Builder builder = requestSpec.newBuilder();
                long currentTimeMillis = System.currentTimeMillis();
                String[] pool = UserAgents.VALUES;
                // pick a user agent based on the current time
                builder.header("User-Agent", pool[(int) (currentTimeMillis % ((long) pool.length))]);
                builder.method(requestSpec.method(), requestSpec.body());
                return chain.proceed(builder.build());
            default:
                Request unchanged = chain.request();
                Request.Builder copy = unchanged.newBuilder();
                copy.method(unchanged.method(), unchanged.body());
                return chain.proceed(copy.build());
        }
    }
}
