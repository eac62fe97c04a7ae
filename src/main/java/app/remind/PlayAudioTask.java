/*
 * Timer job that plays a word entry's audio through the list adapter's activity and its shared
 * audio player when the timer fires.
 */
package app.remind;

import com.libs.entry.GameWordEntry;

import java.util.TimerTask;

public final class PlayAudioTask extends TimerTask {
	public final WordListAdapter adapter;
	public final GameWordEntry entry;
	
	public PlayAudioTask(WordListAdapter adapter, GameWordEntry entry) {
		this.adapter = adapter;
		this.entry = entry;
	}
	
	@Override
	public final void run() {
		entry.playAudio(adapter.activity, adapter.audioPlayer);
	}
}
