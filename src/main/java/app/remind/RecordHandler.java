package app.remind;


import android.view.View;
import app.util.StringUtils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import app.background.ImageLoader;

import java.io.File;
import java.util.Locale;

/**
 * Handler callback for one row. Kind 0 starts a recording, and every other kind stops it and shows
 * the play layout.
 */
public final class RecordHandler implements 
Handler.Callback {
	public final int kind;
	public final WordRowView row;

	public RecordHandler(WordRowView vH, int kind) {
		this.kind = kind;
		this.row = vH;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		var row = this.row;
		
		switch (kind){
			case 0: {
				row.stopButton.setVisibility(View.VISIBLE);
				row.stopButton.setClickable(true);
				var adapter = row.adapter;
				String mName = row.entry.getName();
				
				// Builds the file name from the word. For example, " Ice-cream/Cone " becomes
				// "ice_cream_cone.mp3". This must match the name playRecording looks up.
				mName = mName.trim();
				mName = mName.toLowerCase(Locale.getDefault());
				boolean contains = mName.contains(" ");
				if (contains)
					mName = mName.replace(" ", "_");
				
				contains = mName.contains("-");
				if (contains)
					mName = mName.replace("-", "_");
				
				contains = mName.contains("/");
				if (contains)
					mName = mName.replace("/", "_");
				
				mName = StringUtils.appendSuffix(mName, ".mp3");
				MediaRecorder recorder = adapter.recorder;
				// One recorder is shared by the adapter. It is reset for reuse, or created when
				// the previous one was released.
				if (recorder != null)
					  recorder.reset();
				else
					adapter.recorder = new MediaRecorder();
				
				var rc = adapter.recorder;
				// MediaRecorder needs the audio source, then the output format, then the encoder,
				// all set before the output file and prepare().
				int p1 = 1;
				rc.setAudioSource(p1);
				rc = adapter.recorder;
				p1 = 1;
				rc.setOutputFormat(p1);
				rc = adapter.recorder;
				p1 = 1;
				rc.setAudioEncoder(p1);
				
				String subRecord = "record";
				var activity = adapter.activity;
				File f = ImageLoader.getCacheFile(activity, subRecord, mName);
				rc = adapter.recorder;
				String str = f.getAbsolutePath();
				rc.setOutputFile(str);
				try {
					rc = adapter.recorder;
					rc.prepare();
					rc = adapter.recorder;
					rc.start();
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
				
				var a = row.entry;
				a.setRecording(true);
				
				var entry = row.entry;
				var stopHandler = row.stopHandler;
				
				int p2 = 0;
				long delay = WordListAdapter.getDelay(entry);
				// Sends the stop message after getDelay ms, for example 3600 ms for "cat".
				stopHandler.sendEmptyMessageDelayed(p2, delay);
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
				var reco = adapter.recorder;
				if (reco != null){
					try {
						// Release errors are ignored. The field is cleared so the next start
						// builds a new recorder.
						reco.release();
					}
					catch (Exception e0) {}
					adapter.recorder = null;
				}
				
				var activity = adapter.activity;
				var name = row.entry.getName();
				// The row is marked recorded before playback, so a redraw shows the play layout.
				WordListAdapter.markRecorded(activity, name);
				
				adapter.playRecording(row.entry.getName());
				return false;
			}
		}
	}
}
