/*
 * Broadcast receiver that forwards a broadcast to one of two screens: a review screen, whose play
 * button it clicks, or a video screen, whose playback it pauses.
 */
package app.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.libs.ReviewActivityApp;
import com.libs.video.VideoPlayActivity;

/**
 * One receiver for several broadcasts. type picks the branch and the class target must have, or
 * the cast throws. Other types do nothing.
 */
public final class MultiEventReceiver extends BroadcastReceiver {

    /**
     * Branch selector, fixed at construction.
     */
    public final int type;
    public final Object target;

    public MultiEventReceiver(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VideoPlayActivity activity;

        switch (this.type) {
            case 0:
                ReviewActivityApp reviewActivity = ((ReviewActivityApp) this.target);
                // Clicks play only while the screen is stopped and not finishing; a missing play
                // button is skipped.
                if (!reviewActivity.isFinishing() && reviewActivity.stopped) {
                    final View playButton = reviewActivity.playButton;
                    if (playButton != null) playButton.performClick();
                }
                break;
            case 1:
                activity = ((VideoPlayActivity) this.target);
                // Pauses only when a video view exists and is playing, so a second broadcast while
                // paused does nothing.
                if (!activity.isFinishing() && activity.videoView != null && activity.videoView.isPlaying()) {
                    activity.videoView.pause();
                }
                break;
        }
    }
}
