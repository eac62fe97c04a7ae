/*
 * Callbacks an activity implements to follow word recording: start, progress, stop, playback
 * position and entry updates. The boolean returned by onWordStart decides whether the speaker view
 * starts.
 */
package app.speaking.ui;

import com.libs.entry.GameWordEntry;

public interface RecognitionListener2 {
	void onWordEntryUpdated(GameWordEntry gameWordEntry);
	void onRecordingStopped();
	void onPlayPosition(int position);
	void onRecordingProgress(int value);
	boolean onWordStart(GameWordEntry entry);
}
