package app.remind;

import androidx.fragment.app.FragmentActivity;

import com.libs.entry.GameWordEntry;

import java.util.TimerTask;

/**
 * Scheduled on a Timer, so run() executes on that Timer's thread, not the UI thread.
 */
public final class PlayAudioTask extends TimerTask {
	public final WordListAdapter adapter;
	public final GameWordEntry entry;
	
	public PlayAudioTask(WordListAdapter a, GameWordEntry e) {
		adapter = a;
		entry = e;
	}
	
	@Override
	public final void run() {
		FragmentActivity p1 = adapter.activity;
		var p2 = adapter.audioPlayer;
		entry.playAudio(p1, p2);
	}
}
