/*
 * Plays a dialogue lesson one entry at a time and scores the learner's spoken repetition of each
 * entry. onCreate takes character names, sound file location and a serialized "entries" list from
 * the intent, binds them to an EntryAdapter and posts a ResumeRunnable after 200 ms; without a
 * list it shows a waiting view instead. A single MediaPlayer is reused by seeking to each entry's
 * start time. startSpeechRecognition launches the system recognizer with request code 100, and
 * onActivityResult grades the answer by normalized edit distance, stores the entry in
 * speaking_tbl, then moves to the next entry and plays it. speechRecognizerState is static, so
 * every instance shares its cached result.
 */
package com.elvetra.libs.speaking;

import listener.CancelListener;
import listener.ConfirmListener;

import dialog.DialogClickListener;

import task.ItemClickListener;
import task.ResumeRunnable;

import util.WordSplitter;
import util.ActivityTheme;

import speech.MessageCallback;
import speech.EntryAdapter;
import speech.SpeakingDbHelper;
import speech.ActionClickListener;

import common.AppSourceHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.R;
import com.elvetra.libs.entry.GameWordEntry;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends Activity {
		
	public ImageView headerImage;
	public TextView titleText;
	public ListView entryListView;
    public TextView characterLabel;
    public ViewGroup bannerContainer;
	
	public ArrayList entries = null;
	public GameWordEntry currentEntry;
	public EntryAdapter listAdapter;

	
	public String character1Name;
	public String character2Name;
	public int selectedCharacter = 1; // (0: char 2, 1: char 1)
	public MediaPlayer mediaPlayer;
	public String soundFileName = "";
	public String soundFolderName = "";
	public int currentIndex = 0;
	/**
	 * -1 means not yet checked, 0 means no recognizer was found or the query failed, 1 means at
	 * least one recognizer activity exists.
	 */
	public static int speechRecognizerState = -1;
	
	
	/**
	 * Receives the delayed message 0 that onActivityResult sends once the current entry's clip
	 * length has passed.
	 */
	public final Handler handler = new Handler(new MessageCallback(this, 1));

	@Override
	public final void finish() {
		// finish and onDestroy both release the player; nulling it afterwards keeps the second
		// path from releasing it again.
		if(mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
			}
			mediaPlayer = null;
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if(mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
			}
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resetting the shared state forces a fresh recognizer query on each creation.
		speechRecognizerState = -1;
		setContentView(R.layout.conversation_activity);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// check speech recognizer
		checkSpeechRecognizer(this);
		
		// theme
		ActivityTheme.applyTheme(this);
				
		// initial views
		headerImage = (ImageView) findViewById(R.id.imageHeaderLeft);
		titleText = (TextView) findViewById(R.id.textTitleHeader);
		entryListView = (ListView) findViewById(R.id.listEntry);
		characterLabel = (TextView) findViewById(R.id.textCharacter);
		characterLabel.setOnClickListener(new ActionClickListener(this, 0));

		// => Get intent values
		character1Name = getIntent().getStringExtra("EXTRA_CHARACTER_1");
		character2Name = getIntent().getStringExtra("EXTRA_CHARACTER_2");
		soundFileName = getIntent().getStringExtra("EXTRA_FILE_SOUND_NAME");
		soundFolderName = getIntent().getStringExtra("EXTRA_FOLDER_SOUND_NAME");

        headerImage.setOnClickListener(new ActionClickListener(this, 1));
		
		// Title
        final String title = getIntent().getStringExtra("EXTRA_TITLE");
        titleText.setText(title);
        
        // Set title for character result
        if(selectedCharacter == 1)
        	characterLabel.setText(getString(R.string.str_choose_character) + " " + character1Name);
        else if(selectedCharacter == 0)
        	characterLabel.setText(getString(R.string.str_choose_character) + " " + character2Name);
        
        // Get Content list
        if(this.getIntent() != null && this.getIntent().getExtras() != null) {
			// A raw list whose items are cast to GameWordEntry when read.
			entries = (ArrayList) this.getIntent().getExtras().getSerializable("entries");
		}
        
        // Check entries if null
        if(entries == null) {
        	// Returning here leaves listAdapter and currentEntry null, so code relying on them
        	// must not run until a list exists.
        	final Handler fHandler = new Handler(new MessageCallback(this, 0));
        	WordSplitter.showWaiting(this, fHandler, R.string.str_waiting);
        	return;
        }
        
        // Init adapter
        listAdapter = new EntryAdapter(this, entries, character1Name, character2Name, selectedCharacter);
		
		// Set adapter to view
		entryListView.setAdapter(listAdapter);
        entryListView.setOnItemClickListener(new ItemClickListener(this, 5));
        
		// current entry
		currentIndex = 0;
		// Requires at least one entry; an empty list throws IndexOutOfBoundsException here.
		currentEntry = (GameWordEntry) entries.get(currentIndex);
		
		// scroll to current position
		entryListView.smoothScrollToPosition(currentIndex);
        
		// => run
		new android.os.Handler().postDelayed(new ResumeRunnable(this, 9), 200);
		
		// banner
        bannerContainer = (ViewGroup)findViewById(R.id.bannerContainer);
        WordSplitter.loadBanner(this, bannerContainer);
	}
	
    public static void showCharacterChooser(final ConversationActivity activity) {
    	
    	AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);
    	dlgAlert.setTitle(R.string.str_header_date_remind);
        // Index 0 is character 2 and index 1 is character 1, matching selectedCharacter's
        // encoding, so the pre-checked item is the current selection.
        final CharSequence[] choiceList = {activity.getString(R.string.str_choose_character) + " " + activity.character2Name, activity.getString(R.string.str_choose_character) + " "+activity.character1Name};
        dlgAlert.setSingleChoiceItems(choiceList, activity.selectedCharacter, new ConfirmListener(activity, choiceList, 3));
        dlgAlert.show();
    }

	public static void checkSpeechRecognizer(Context context) {
		// Once a recognizer has been found the state stays 1 and the query is skipped; only -1 or
		// 0 trigger a new check.
		if(speechRecognizerState == -1 || speechRecognizerState == 0) {
			try {
				PackageManager pm = context.getPackageManager();
				List<ResolveInfo> activities = pm.queryIntentActivities(
						new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
				if (activities.size() == 0) {
					speechRecognizerState = 0;
				}else {
					speechRecognizerState = 1;
				}
			} catch (Exception e) {
				speechRecognizerState = 0;
			}
		}
    }

	public final void showConfirmDialog() {
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		dlgAlert.setMessage(2131689531);
		dlgAlert.setPositiveButton(getResources().getString(2131689548), new DialogClickListener(this, 6));
		dlgAlert.setNegativeButton(android.R.string.cancel, new CancelListener(7));
		dlgAlert.show();
	}
	
	public final void playSoundAt(final int at) {
		
		if(mediaPlayer != null) {
			// With a player already loaded, playback only seeks within the same file, so a changed
			// soundFileName is not picked up.
			mediaPlayer.seekTo(at);
			mediaPlayer.start();
        } else {
        	mediaPlayer = new MediaPlayer();
        	try {
        		File f = WordSplitter.getSoundFile(this, soundFolderName, soundFileName);
        		if(f != null) {
        			FileInputStream fis = new FileInputStream(f);
        			try {
        				// MediaPlayer keeps its own reference to the descriptor, so the stream can
        				// be closed right after this call.
        				mediaPlayer.setDataSource(fis.getFD());
        			} finally {
        				fis.close();
        			}
        			// prepare() is synchronous and blocks the calling thread until the file is
        			// ready.
        			mediaPlayer.prepare();
        			mediaPlayer.seekTo(at);
        			mediaPlayer.start();
        		} else {
        			// When no file is found the player is discarded, so the next call tries again.
        			mediaPlayer.release();
        			mediaPlayer = null;
        		}
            } catch(Exception e) {
				// On any failure the player is released and dropped, so the next call tries to create it again.
				mediaPlayer.release();
				mediaPlayer = null;
        	}
        }
	}
	
	public final void startSpeechRecognition() {
		
		if(this.isFinishing())
			return;
		
		if(!ActivityTheme.canStartRecognition(this)) {
			AppSourceHelper.showMessage(this, R.string.str_no_speech_recognizer_setting);
			return;
		}

		boolean is_korean = false;
		// Any package name without "korean" gets English recognition.
		if(getPackageName().contains("korean")) {
			is_korean = true;
		}
		
	    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, is_korean?"ko":"en");
	    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, is_korean?"ko":"en");
	    intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, is_korean?"ko":"en");
	    intent.putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES", new String[]{is_korean?"ko":"en"});
	    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	    intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		// Needs currentEntry set, which onCreate does only when an entries list was supplied.
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, currentEntry.getName());
	    try {
	        startActivityForResult(intent, 100);
	    } catch (Exception e) {
			// If the launch fails, the availability check runs again so later calls see an
			// up-to-date state.
			checkSpeechRecognizer(this);
	    }
	}
	

	@Override
	public final void onResume() {
		
		checkSpeechRecognizer(this);
		super.onResume();
	}


	@Override
	public final void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		
		if ((requestCode == 100) && (resultCode == RESULT_OK) && data != null) {
		    
			ArrayList results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// The target loses "?" and "!" before comparison, for example "How are you?" becomes
			// "How are you".
			final String text = currentEntry.getName().trim().replace("?", "").trim().replace("!", "").trim();
			
			if(results != null) {
				double bestScore = 0;
				double curScore = 0;
				// Starting from the first result keeps bestResult non-null even when every score
				// is 0; EXTRA_MAX_RESULTS asks the recognizer for a single result.
				String bestResult = (String) results.get(0);
				for(int i=0 ; i<results.size() ; i++) {
					curScore = stringSimilarity(text, (String) results.get(i));
					if(curScore > bestScore) {
						bestScore = curScore;
						bestResult = (String) results.get(i);
					}
				}

				// Three stars needs an exact, case-sensitive match, while the score ignores case,
				// so "hello" against "Hello" scores 1.0 yet earns two stars.
				if(bestResult.equals(text)) {
					currentEntry.setStar(3);
				}else if(bestScore >= 0.4 && bestScore <= 1.0) {
					currentEntry.setStar(2);
				}else {
					currentEntry.setStar(1);
				}
				
				// save the spoken entry
				SpeakingDbHelper speakingDbHelper = new SpeakingDbHelper(this);
				GameWordEntry entry = currentEntry;
				if(entry != null && speakingDbHelper.database != null) {
					ContentValues values = new ContentValues();
					values.put("item_id", Integer.valueOf(entry.getId()));
					values.put("name", entry.getName());
					synchronized ("K2.j") {
						try {
							// Deleting by name before inserting keeps at most one row per entry
							// name, holding the latest attempt.
							speakingDbHelper.database.delete("speaking_tbl", "name=?", new String[]{entry.getName()});
							speakingDbHelper.database.insert("speaking_tbl", null, values);
						} catch (Exception e) {
						}
					}
				}
				
				listAdapter.notifyDataSetChanged();

				// The last entry does not advance; the list keeps its final position.
				if((selectedCharacter == 0 || selectedCharacter == 1) && currentIndex < entries.size()-1) {

					// next index
					currentIndex++;
					currentEntry = (GameWordEntry) entries.get(currentIndex);
					// The adapter highlights the row at selectedIndex, so it must follow
					// currentIndex before the list is redrawn.
					listAdapter.selectedIndex = currentIndex;
					listAdapter.notifyDataSetChanged();

					// current entry
					currentEntry = (GameWordEntry) entries.get(currentIndex);

					// scroll to current position
					entryListView.smoothScrollToPosition(currentIndex+1);

					// => play sound
					playSoundAt(currentEntry.getStartTime());
					// Message 0 arrives once the clip has run for endTime - startTime
					// milliseconds.
					handler.sendEmptyMessageDelayed(0, currentEntry.getEndTime()-currentEntry.getStartTime());
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private double stringSimilarity(String s1, String s2) {
		String longer = s1;
		String shorter = s2;
		if (s1.length() < s2.length()) { // longer should always have greater length
			longer = s2; shorter = s1;
		}
		int longerLength = longer.length();
		if (longerLength == 0) { return 1.0; /* both strings are zero length */ }
	
		// Returns a value from 0 to 1; "cat" against "cut" has distance 1, so (3 - 1) / 3 is about
		// 0.67.
		return (longerLength - editDistance(longer, shorter)) / (double) longerLength;
	}

	/**
	 * Levenshtein distance on lowercased strings using one row: costs holds the previous row and
	 * lastValue the current row's cell to the left.
	 */
	private int editDistance(String s1, String s2) {
		s1 = s1.toLowerCase();
		s2 = s2.toLowerCase();
	
		int[] costs = new int[s2.length() + 1];
		for (int i = 0; i <= s1.length(); i++) {
			int lastValue = i;
			for (int j = 0; j <= s2.length(); j++) {
				if (i == 0)
					costs[j] = j;
				else {
					if (j > 0) {
						int newValue = costs[j - 1];
						if (s1.charAt(i - 1) != s2.charAt(j - 1))
							newValue = Math.min(Math.min(newValue, lastValue),costs[j]) + 1;
						// costs[j - 1] is overwritten only after it has served as the diagonal, so
						// the single row stays correct.
						costs[j - 1] = lastValue;
						lastValue = newValue;
					}
				}
			}
			if (i > 0)
				costs[s2.length()] = lastValue;
		}
		return costs[s2.length()];
	}
	
	
}
