package app.speaking.ui;

import android.media.MediaPlayer;

/** Starts playback immediately after the media player reports it is ready. */
public final class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer player) {
        // Any exception from start() is swallowed, so a failed start just leaves playback silent.
        try {
            player.start();
        } catch (Exception ignored) {
        }
    }
}
