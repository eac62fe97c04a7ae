package app.speaking.ui;

import android.media.MediaPlayer;

import com.dordalia.ActivityProConversation;

/**
 * Kind 1: the conversation's lesson audio is prepared. It stays paused at the start; lines play
 * their spans from it when selected.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final ActivityProConversation activity;
    public final int kind;

    public PreparedListener(ActivityProConversation activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        if (activity.isFinishing()) {
            player.release();
            activity.entryPlayer = null;
        }
    }
}
