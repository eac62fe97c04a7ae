package listeners;

import android.view.View;

import com.libs.video.VideoPlayActivity;

/**
 * Buttons of the video player. Kind 0 is the play button: a downloaded video plays or pauses, one
 * that is not downloaded yet offers the download (showPlayDialog). Kind 1 is back.
 */
public final class VideoControlClickListener implements View.OnClickListener {
	public final VideoPlayActivity activity;
	public final int kind;

	public VideoControlClickListener(VideoPlayActivity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onClick(View v) {
		switch (kind) {
			case 0:
				if (activity.entry == null) return;
				if (!activity.entry.isFileExist()) {
					VideoPlayActivity.showPlayDialog(activity, activity.entry);
				} else if (activity.videoView != null) {
					if (activity.videoView.isPlaying()) activity.videoView.pause();
					else activity.videoView.start();
				}
				break;
			default:
				activity.finish();
				break;
		}
	}
}
