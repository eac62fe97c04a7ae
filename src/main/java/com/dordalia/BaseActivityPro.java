/*
 * Provides the shared base for the speaking activities: it loads the lesson and its lines from the
 * intent, sets up the feedback sounds, audio manager and speech helper, and releases them all in
 * onDestroy. A static state value, guarded by an interned string lock, tells the screens whether a
 * round is running (0 means idle). Recognition is started on a background thread behind a progress
 * dialog, either directly or after the microphone permission is granted. Saved user recordings are
 * read from the external cache and played on a playback thread with the volume raised. Subclasses
 * override the recognition callbacks and updateTitle.
 */
package com.dordalia;

import app.dispatch.ActivityMessageHandler;

import app.game.DispatchTask;

import app.db.AppDatabase;

import app.background.ImageLoader;
import app.background.TtsHelper;

import app.reflect.LanguageUtils;

import app.speaking.ui.RecognitionListener2;
import app.speaking.ui.RecognitionState;
import app.speaking.ui.ScoreHud;
import app.speaking.ui.SpeechRecognizer2;
import app.speaking.ui.StateCallback;
import app.speaking.ui.WordListAdapter;

import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;

import io.fileutil.StreamUtils;

import app.bytes.ChunkedByteBuffer;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.measurement.I1_2;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public abstract class BaseActivityPro extends Activity implements RecognitionListener, RecognitionListener2 {
	/**
	 * One value shared by every instance, reset to 0 in onCreate; isIdle reads it under the shared
	 * lock.
	 */
	public static int state;
	public SpeechRecognizer2 recognizer;

	public TextView titleView;
	public ListView listView;
	public AppDatabase database;
	public EntryProLesson lesson;
	public ArrayList entries;
	public WordListAdapter adapter;
	public TtsHelper audioHelper;
	public String appTitle;
	public String grammar = "";
	public GameWordEntry currentEntry;
	/**
	 * Highest score of any partial hypothesis for the current line.
	 */
	public int bestScore = 0;
	public int attemptCount = 0;
	/**
	 * Holds the thread, buffer and running flag of the recording now playing.
	 */
	public RecognitionState playbackTask;
	public MediaPlayer startSound;
	public MediaPlayer correctSound;
	public MediaPlayer wrongSound;
	public AudioManager audioManager;
	/**
	 * Media volume before playback, raised to at least half of the maximum.
	 */
	public int savedVolume;
	public ProgressDialog progressDialog;
	
	public BaseActivityPro() {
		this.currentEntry = null;
		this.progressDialog = null;
	}

	// Calls Activity.finish() directly, bypassing this class's finish()
	public static void callSuperFinish(BaseActivityPro activity) {
		activity.superFinish();
	}

	public void updateTitle() {}

	public static boolean isIdle() {
		synchronized("BaseActivityPro") {
			return state == 0;
		}
	}

	@Override
	public void finish() {
		this.showProgress(this.getString(R.string.waiting));
		this.onRecordingStopped();
		new Thread(new ScoreHud(this, 1)).start();
	}

	@Override
	public void onResult(Hypothesis hypothesis) {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		state = 0;
		SpeechRecognizer2.separators = this.getResources().getStringArray(R.array.speech_separators);
		SpeechRecognizer2.punctuation = this.getResources().getStringArray(R.array.speech_punctuation);
		Intent intent = this.getIntent();
		this.lesson = (EntryProLesson)intent.getSerializableExtra("entry");
		this.entries = (ArrayList)intent.getSerializableExtra("entries");
		if(this.entries == null && this.lesson == null) {
			this.finish();
		} else {
			this.audioManager = (AudioManager)this.getSystemService(AUDIO_SERVICE);
			this.audioHelper = new TtsHelper(this);

			// A sound that fails to load stays null, and every later use checks for null.
			try {
				this.startSound = MediaPlayer.create(this, R.raw.sound_start);
				this.startSound.setVolume(0.4F, 0.4F);
			} catch (Exception ex) {
				this.startSound = null;
			}

			try {
				this.correctSound = MediaPlayer.create(this, R.raw.sound_correct);
				this.correctSound.setVolume(0.4F, 0.4F);
			} catch (Exception ex) {
				this.correctSound = null;
			}

			try {
				this.wrongSound = MediaPlayer.create(this, R.raw.sound_wrong);
				this.wrongSound.setVolume(0.4F, 0.4F);
			} catch (Exception ex) {
				this.wrongSound = null;
			}

		}
	}

	@Override
	public void onDestroy() {
		if(this.database != null) {
			this.database.close();
		}

		if(this.audioHelper != null) {
			this.audioHelper.shutdown();
		}

		synchronized("BaseActivityPro") {
			if(this.recognizer != null) {
				this.recognizer.stopThread();
				try {
					AudioRecord audioRecord = this.recognizer.recorder;
					if(audioRecord != null) {
						audioRecord.release();
					}
				} catch (Exception ex) {
				}
			}

			if(this.startSound != null) {
				try {
					this.startSound.release();
				} catch (Exception ex) {
				}

				this.startSound = null;
			}

			if(this.correctSound != null) {
				try {
					this.correctSound.release();
				} catch (Exception ex) {
				}

				this.correctSound = null;
			}

			if(this.wrongSound != null) {
				try {
					this.wrongSound.release();
				} catch (Exception ex) {
				}

				this.wrongSound = null;
			}
		}

		super.onDestroy();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == 1) {
			if(grantResults.length <= 0 || grantResults[0] != 0) {
				int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
				if(permissionState != 0) {
					ImageLoader.showStringDialog(this, this.getString(R.string.speaking_permission_denied));
				}
			} else {
				this.startRecognition();
			}
		}

	}

	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Gives lines under three words 4000 ms; longer ones add 50 ms per word for language index 0
	 * or 1 and 200 ms otherwise, e.g. 5 words give 4250 or 5000, capped at 30000.
	 */
	public final int computeTimeout(String text) {
		if(text == null) {
			return 4000;
		} else {
			String[] words = text.split(" ");
			int timeout = 4000;
			if(words.length >= 3) {
				int lang = LanguageUtils.getLanguageIndex(this);
				timeout = lang <= 1 ? 4000 + words.length * 50 : 4000 + words.length * 200;
			}

			if(timeout > 30000) {
				timeout = 30000;
			}

			return timeout;
		}
	}

	/**
	 * Reads the raw recording saved under the normalised line name in the external cache's
	 * my_audio folder; returns null without a cache dir, without the file or for files of 200
	 * bytes or less.
	 */
	public final short[] loadRecording(String name) throws FileNotFoundException {
		name = SpeechRecognizer2.normalize(name);

		File dir = this.getExternalCacheDir();
		if(dir == null){
			return null;
		}
		String path = "my_audio" + File.separator + name + ".raw";

		File file = new File(dir, path);
		if(file.exists()) {
			FileInputStream fileStream = new FileInputStream(file);
			byte[] bytes = null;

			try {
				ChunkedByteBuffer output = new ChunkedByteBuffer();
				StreamUtils.copy(fileStream, output);
				bytes = output.toByteArray();
			} catch (Exception ex) {
				bytes = null;
			}

			try {
				fileStream.close();
			} catch (Exception ex) {
			}

			// Drops the trailing 200 bytes before reading 16-bit little-endian samples
			if(bytes != null && bytes.length > 200) {
				byte[] buffer = new byte[bytes.length - 200];
				System.arraycopy(bytes, 0, buffer, 0, bytes.length - 200);
				ShortBuffer shortBuffer = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
				// A 1000-byte file keeps 800 bytes and yields 400 samples; an odd leftover byte is
				// ignored.
				short[] data = new short[shortBuffer.limit()];
				shortBuffer.get(data);
				return data;
			}
		}

		return null;
	}

	/**
	 * Plays the saved recording for path, or runs callback.onDone at once when none can be loaded.
	 */
	public final void playRecording(String path, StateCallback callback) {
		short[] audioData = null;
		try {
			audioData = this.loadRecording(path);
		}catch (IOException ex) {
			ex.toString();
		}

		if(audioData == null) {
			callback.onDone();
		} else {
			this.playAudioData(audioData, callback);
		}

	}

	/**
	 * Stops any earlier playback, raises the volume and starts a new playback thread over
	 * audioData.
	 */
	private void playAudioData(short[] audioData, StateCallback callback) {
		if(this.playbackTask != null) {
			if(this.playbackTask.thread != null) {
				try {
					this.playbackTask.thread.interrupt();
				} catch (Exception ex) {
				}
			}
			this.playbackTask.running = false;
			this.playbackTask.thread = null;
		}

		// Stream 3 is the media stream; e.g. with a maximum of 15 a volume of 5 becomes 7 and
		// playback is set to 11.
		this.savedVolume = this.audioManager.getStreamVolume(3);
		int maxVolume = this.audioManager.getStreamMaxVolume(3);
		int halfMaxVolume = maxVolume / 2;
		if(this.savedVolume < halfMaxVolume) {
			this.savedVolume = halfMaxVolume;
		}

		int boostedVolume = (int)((float)this.savedVolume * 1.6F);
		this.audioManager.setStreamVolume(3, boostedVolume, 0);
		I1_2 statsSink = new I1_2(9, this, callback);
		this.playbackTask = new RecognitionState();
		ActivityMessageHandler handlerCallback = new ActivityMessageHandler(this.playbackTask,17);
		this.playbackTask.mainHandler = new Handler(handlerCallback);
		this.playbackTask.audioBuffer = ShortBuffer.wrap(audioData);
		this.playbackTask.bufferCount = audioData.length;
		this.playbackTask.statsSink = statsSink;
		this.playbackTask.running = false;
		if(this.playbackTask.thread != null) {
			try {
				this.playbackTask.thread.interrupt();
			} catch (Exception ex) {
			}
		}
		this.playbackTask.running = true;
		DispatchTask playbackRunnable = new DispatchTask(this.playbackTask, 26);
		this.playbackTask.thread = new Thread(playbackRunnable);
		this.playbackTask.thread.start();
	}

	/**
	 * Shows a loading dialog and starts the ScoreHud code 0 task on its own thread; does nothing
	 * while finishing.
	 */
	public final void startRecognition() {
		if(this.isFinishing()) {
			return;
		}

		this.showProgress(this.getString(R.string.loading));
		new Thread(new ScoreHud(this, 0)).start();
	}

	/**
	 * Creates a new cancelable dialog only when none is showing, so repeated calls do not stack
	 * dialogs.
	 */
	public final void showProgress(String message) {
		if(!this.isFinishing() && (this.progressDialog == null || !this.progressDialog.isShowing())) {
			try {
				this.progressDialog = new ProgressDialog(this);
			} catch (Exception e) {
				return;
			}

			this.progressDialog.setMessage(message);
			this.progressDialog.setCancelable(true);
			this.progressDialog.show();
		}
	}

	/**
	 * Calls Activity.finish directly.
	 */
	private void superFinish() {
		super.finish();
	}
}
