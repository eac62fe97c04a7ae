/*
 * ValueCallback that holds a ScheduledThreadPoolExecutor and an integer selector, both set at
 * construction. handle switches on the selector.
 */
package app.firebase.listeners;

import app.deferred.ValueCallback;
import app.deferred.ValueHolder;

import com.google.firebase.database.core.v_2;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ExecutorCallback implements ValueCallback {

    public final int type;
    public final ScheduledThreadPoolExecutor executor;

    public ExecutorCallback(ScheduledThreadPoolExecutor _executor, v_2 core, int _type) {
        type = _type;
        executor = _executor;
    }

    @Override
    public final void handle(ValueHolder holder) {
        // The held value never has the type expected here
        switch (type) {
            case 0:
                // A null held value makes getClass throw NullPointerException before the
                // ClassCastException is reached.
                holder.get().getClass();
                throw new ClassCastException();
            default:
                holder.get().getClass();
                throw new ClassCastException();
        }
    }
}
