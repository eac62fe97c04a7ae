/*
 * An AudioTrack playback-position listener whose marker and periodic callbacks both do nothing.
 */
package app.speaking.ui;

import android.media.AudioTrack;

public final class NoopPlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener {
	public final void onMarkerReached(AudioTrack audioTrack) {
	}

	public final void onPeriodicNotification(AudioTrack audioTrack) {
	}
}
