package callbacks;

import app.speaking.ui.StateCallback;

import com.dordalia.BaseActivityPro;

/**
 * Run when a saved recording has played back (kind 13 from ActivityPro, 14 from
 * ActivityProConversation): the playback state 3 returns to idle.
 */
public final class SimpleStateCallback implements StateCallback {
    public final int kind;

    public SimpleStateCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDone() {
        synchronized ("BaseActivityPro") {
            if (BaseActivityPro.state == 3) {
                BaseActivityPro.state = 0;
            }
        }
    }
}
