/*
 * Handler callback for one row's voice recording: kind 0 starts recording into a cache file named
 * after the word, and any other kind finishes it. The start path schedules the finish on the row's
 * stopHandler after WordListAdapter.getDelay. The finish path releases the adapter's shared
 * MediaRecorder, marks the word recorded in preferences and plays the new file back. Both paths
 * switch the row's layouts and its stop button.
 */
package app.remind;


import android.view.View;
import app.util.StringUtils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import app.background.ImageLoader;

import java.io.File;
import java.util.Locale;

public final class RecordHandler implements 
Handler.Callback {
	public final int kind;
	public final WordRowView row;

	public RecordHandler(WordRowView row, int kind) {
		this.kind = kind;
		this.row = row;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		var row = this.row;
		
		switch (kind){
			case 0: {
				row.stopButton.setVisibility(View.VISIBLE);
				row.stopButton.setClickable(true);
				var adapter = row.adapter;
				String fileName = row.entry.getName();
				
				// The name is trimmed and lowercased, and spaces, hyphens and slashes become
				// underscores, so " Ice-Cream " becomes "ice_cream" before the .mp3 suffix is
				// added; playRecording builds the same name to find the file.
				fileName = fileName.trim();
				fileName = fileName.toLowerCase(Locale.getDefault());
				if (fileName.contains(" "))
					fileName = fileName.replace(" ", "_");
				
				if (fileName.contains("-"))
					fileName = fileName.replace("-", "_");
				
				if (fileName.contains("/"))
					fileName = fileName.replace("/", "_");
				
				fileName = StringUtils.appendSuffix(fileName, ".mp3");
				// A recorder left over from an earlier recording is reset and reused rather than
				// replaced.
				MediaRecorder previous = adapter.recorder;
				if (previous != null)
					  previous.reset();
				else
					adapter.recorder = new MediaRecorder();
				
				var recorder = adapter.recorder;
				// MediaRecorder needs the source, then the output format, then the encoder, and
				// the output file set before prepare.
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				
				File file = ImageLoader.getCacheFile(adapter.activity, "record", fileName);
				recorder.setOutputFile(file.getAbsolutePath());
				try {
					recorder.prepare();
					recorder.start();
				}
				catch (Exception e) {
					e.printStackTrace();
					adapter.recorder.release();
					adapter.recorder = null;
					row.stopButton.setVisibility(View.INVISIBLE);
					row.stopButton.setClickable(false);
					// Redraws the row from the entry, so the record or play layout comes back.
					adapter.notifyDataSetChanged();
					return false;
				}
				
				row.entry.setRecording(true);
				
				long delay = WordListAdapter.getDelay(row.entry);
				row.stopHandler.sendEmptyMessageDelayed(0, delay);
				return false;
			}
			default: {
				row.entry.setRecording(false);
				row.recordingLayout.setVisibility(View.GONE);
				row.recordLayout.setVisibility(View.GONE);
				row.stopButton.setVisibility(View.INVISIBLE);
				row.stopButton.setClickable(false);
				
				row.playLayout.setVisibility(View.VISIBLE);
				var adapter = row.adapter;
				var recorder = adapter.recorder;
				if (recorder != null){
					try {
						recorder.release();
					}
					catch (Exception e) {}
					adapter.recorder = null;
				}
				
				WordListAdapter.markRecorded(adapter.activity, row.entry.getName());
				
				adapter.playRecording(row.entry.getName());
				return false;
			}
		}
	}
}
