package listeners;

import android.content.DialogInterface;

import com.libs.video.VideoPlayActivity;

/**
 * OK of the player's error dialogs (kind 0 invalid video URL, kind 1 no network): the player,
 * which has nothing to play, closes.
 */
public final class DialogOkListener implements DialogInterface.OnClickListener {
	public final VideoPlayActivity activity;
	public final int kind;

	public DialogOkListener(VideoPlayActivity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
