/*
 * Click handler for a word row, with the kind set by WordRowView: 0 opens the item through the
 * adapter's listener, 1 plays the word audio, 2 and the default (record again) start recording, 3
 * stops it, and 4 plays the user's recording and then the word audio. Starting only swaps layouts
 * and posts to the row's startHandler, which RecordHandler uses to start the recorder. Stopping
 * cancels the pending timed stop and frees the adapter's shared recorder.
 */
package app.remind;

import android.view.View;

import com.libs.entry.GameWordEntry;
import com.libs.entry.WordEntryBase;

import java.util.Timer;
import java.util.TimerTask;

public final class RowClickListener implements 
View.OnClickListener {
	public final int kind;
	public final WordRowView row;
	
	public RowClickListener(WordRowView row, int kind) {
		this.kind = kind;
		this.row = row;
	}
	
	@Override
	public final void onClick(View v) {
		var row = this.row;
		var adapter = row.adapter;
		switch (kind){
			case 0: {
				var listener = adapter.itemClickListener;
				if(listener != null){
					// The listener gets no parent or view, only the row position and the entry id.
					listener.onItemClick(null, null, row.position, row.entry.getId());
				}
				break;
			}
			case 1: {
				row.entry.playAudio(adapter.activity, adapter.audioPlayer);
				break;
			}
			case 2: {
				row.recordLayout.setVisibility(View.GONE);
				row.playLayout.setVisibility(View.GONE);
				row.recordingLayout.setVisibility(View.VISIBLE);
				row.stopButton.setVisibility(View.INVISIBLE);
				// The stop button stays hidden here; RecordHandler shows it once the recorder has
				// started, 100 ms later.
				row.stopButton.setClickable(true);
				WordEntryBase entry = row.entry;
				// Each record press adds one to the entry's num_correct.
				entry.setNum_correct(entry.getNum_correct() + 1);
				row.startHandler.sendEmptyMessageDelayed(0, 100L);
				break;
			}
			
			case 3: {
				// The stop is done here, so the timed stop that the start scheduled is dropped.
				row.stopHandler.removeMessages(0);
				row.entry.setRecording(false);
				row.recordingLayout.setVisibility(View.GONE);
				row.recordLayout.setVisibility(View.GONE);
				row.playLayout.setVisibility(View.VISIBLE);
				row.stopButton.setVisibility(View.INVISIBLE);
				row.stopButton.setClickable(false);
				
				var recorder = adapter.recorder;
				if (recorder != null){
					try {
						recorder.release();
					}
					catch (Exception e) {}
					adapter.recorder = null;
				}
				
				// Unlike the timed stop in RecordHandler, a manual stop marks the word recorded
				// but does not play the file back.
				WordListAdapter.markRecorded(adapter.activity, row.entry.getName());
				break;
			}
			case 4: {
				GameWordEntry entry = row.entry;
				
				adapter.playRecording(entry.getName());
				long delay = WordListAdapter.getDelay(entry);
				TimerTask timerTask = new PlayAudioTask(adapter, entry);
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
				}, delay);
				break;
			}
			default: {
				row.recordLayout.setVisibility(View.GONE);
				row.playLayout.setVisibility(View.GONE);
				row.recordingLayout.setVisibility(View.VISIBLE);
				row.stopButton.setVisibility(View.INVISIBLE);
				row.stopButton.setClickable(true);
				
				row.startHandler.sendEmptyMessageDelayed(0, 100L);
				WordEntryBase entry = row.entry;
				entry.setNum_correct(entry.getNum_correct() + 1);
			}
		}
	}
}
