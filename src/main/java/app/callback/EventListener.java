/*
 * Callback that receives a named event together with a Bundle of its data.
 */
package app.callback;

import android.os.Bundle;

public interface EventListener {
    void onEvent(String eventName, Bundle bundle);
}
