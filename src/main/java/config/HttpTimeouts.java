package config;

/**
 * Connect, read and write timeout of the account requests (User.kt, http.Constants).
 */
public final class HttpTimeouts {
    private HttpTimeouts() {
    }

    public static int timeoutMillis() {
        return 12000;
    }
}
