/*
 * Callback that receives a single result as a Bundle, with no event name attached.
 */
package app.callback;

import android.os.Bundle;

public interface ResultCallback {
    void onResult(Bundle bundle);
}
