package app.remind;

import android.view.View;

import com.libs.entry.GameWordEntry;
import com.libs.entry.WordEntryBase;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Click handler for one row. Kind 0 is item click, 1 plays audio, 2 and the default start
 * recording, 3 stops it, and 4 plays the recording and then the audio.
 */
public final class RowClickListener implements 
View.OnClickListener {
	public final int kind;
	public final WordRowView row;
	
	public RowClickListener(WordRowView vH, int kind) {
		this.kind = kind;
		this.row = vH;
	}
	
	@Override
	public final void onClick(View v) {
		var row = this.row;
		var adapter = row.adapter;
		switch (kind){
			case 0: {
				var click_listener = adapter.itemClickListener;
				if(click_listener != null){
					var position = row.position;
					var id = row.entry.getId();
					// Null is passed for both the parent and the view.
					click_listener.onItemClick(null, null, position, id);
				}
				break;
			}
			case 1: {
				var entry = row.entry;
				var act = adapter.activity;
				var audio = adapter.audioPlayer;
				entry.playAudio(act, audio);
				break;
			}
			case 2: {
				row.recordLayout.setVisibility(View.GONE);
				row.playLayout.setVisibility(View.GONE);
				row.recordingLayout.setVisibility(View.VISIBLE);
				row.stopButton.setVisibility(View.INVISIBLE);
				row.stopButton.setClickable(true);
				WordEntryBase a = row.entry;
				int p1 = a.getNum_correct();
				// Counts each recording attempt as a correct answer.
				a.setNum_correct(p1 + 1);
				var handler = row.startHandler;
				// Recording starts 100 ms later, through the start handler's message 0.
				handler.sendEmptyMessageDelayed(0, 100L);
				break;
			}
			
			case 3: {
				var a = row.entry;
				a.setRecording(false);
				row.recordingLayout.setVisibility(View.GONE);
				row.recordLayout.setVisibility(View.GONE);
				row.playLayout.setVisibility(View.VISIBLE);
				row.stopButton.setVisibility(View.INVISIBLE);
				row.stopButton.setClickable(false);
				
				var rc = adapter.recorder;
				if (rc != null){
					try {
						rc.release();
					}
					catch (Exception e0) {}
					// Nulling the recorder makes the next recording create a new one.
					adapter.recorder = null;
				}
				
				var activity = adapter.activity;
				var name = row.entry.getName();
				WordListAdapter.markRecorded(activity, name);
				break;
			}
			case 4: {
				var word_row = row;
				var word_adapter = word_row.adapter;
				GameWordEntry entry = word_row.entry;
				
				word_adapter.playRecording(entry.getName());
				int int_2 = WordListAdapter.getDelay(entry);
				long l_2 = int_2;
				TimerTask timerTask = new PlayAudioTask(word_adapter, entry);
				// Creates a new Timer on every click. The audio follows the recording after
				// getDelay ms, for example 3600 ms for "cat".
				// The Timer is cancelled once the audio task has run.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						try {
							timerTask.run();
						} finally {
							timer.cancel();
						}
					}
				}, l_2);
				break;
			}
			default: {
				row.recordLayout.setVisibility(View.GONE);
				row.playLayout.setVisibility(View.GONE);
				row.recordingLayout.setVisibility(View.VISIBLE);
				row.stopButton.setVisibility(View.INVISIBLE);
				row.stopButton.setClickable(true);
				
				var handler = row.startHandler;
				handler.sendEmptyMessageDelayed(0, 100L);
				WordEntryBase a = row.entry;
				int p1 = a.getNum_correct();
				a.setNum_correct(p1 + 1);
			}
		}
	}
}
