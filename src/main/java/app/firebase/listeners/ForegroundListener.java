/*
 * Forwards foreground and background changes to a connection object: a(true) passes
 * "app_in_background" to connection.c, and a(false) passes the same key to connection.h.
 */
package app.firebase.listeners;

import com.google.firebase.d;
import com.google.firebase.database.connection.n_2;

public final class ForegroundListener implements d {

    public final n_2 connection;

    public ForegroundListener(n_2 _connection) {
        connection = _connection;
    }

    @Override
    public final void a(boolean background) {
        if (background) {
            connection.c("app_in_background");
        } else {
            connection.h("app_in_background");
        }
    }
}
