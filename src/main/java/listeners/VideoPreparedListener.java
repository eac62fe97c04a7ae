/*
 * Once the media player has prepared the video, a Handler bound to the calling thread's looper
 * passes an empty message to ActivityMessageHandler kind 15; the message code is this listener's
 * kind.
 */
package listeners;

import app.dispatch.ActivityMessageHandler;

import android.media.MediaPlayer;
import android.os.Handler;

import com.libs.video.VideoPlayActivity;

/**
 * The video is ready: ActivityMessageHandler 15 hides the player's loading view.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	public final VideoPlayActivity activity;
	public final int kind;

	public VideoPreparedListener(VideoPlayActivity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		new Handler(new ActivityMessageHandler(activity, 15)).sendEmptyMessage(kind);
	}
}
