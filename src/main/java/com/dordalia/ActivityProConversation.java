/*
 * Runs a two-speaker conversation drill over a lesson's lines: onCreate drops "introduce" lines,
 * finds the two speakers, builds a JSGF grammar from the lines and starts recognition once the
 * microphone permission is granted. onResume assigns each line to the chosen speaker or the other
 * one. Other-speaker lines are played back, and the user's lines are spoken into the recognizer.
 * Each result is scored against the current line and saved; a positive score moves on to the next
 * line, and a zero score stops with a retry prompt. The static state, currentIndex, currentEntry
 * and bestScore are shared with BaseActivityPro and guarded by its string lock.
 */
package com.dordalia;

import app.ui.SwitchCallback;

import app.util.StringUtils;

import app.background.AppUtils;
import app.background.ImageLoader;

import app.reflect.LanguageUtils;

import app.speaking.ui.ConversationButtonClickListener;
import app.speaking.ui.ConversationCompletionListener;
import app.speaking.ui.ConversationDelayedTask;
import app.speaking.ui.ConversationStep;
import app.speaking.ui.FinishHandlerCallback;
import app.speaking.ui.ScoreHud;
import app.speaking.ui.SpeechRecognizer2;
import app.speaking.ui.StateCallback;
import app.speaking.ui.WordListAdapter;
import app.speaking.ui.WordTile;
import app.speaking.ui.RecognitionState;

import app.speaking.ui.PreparedListener;

import callbacks.SimpleStateCallback;

import edu.cmu.pocketsphinx.Hypothesis;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.libs.entry.GameWordEntry;

import edu.cmu.pocketsphinx.PocketSphinxJNI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class ActivityProConversation extends BaseActivityPro {
	public TextView subtitleView;
	public ImageView playButton;
	/**
	 * Speaker names found in onCreate, the first line's speaker then the first different one;
	 * onResume needs exactly two.
	 */
	public ArrayList persons;
	/**
	 * Speaker the user plays, picked in onResume from the "SpeakingSettingPerson" preference.
	 */
	public String currentPerson;
	/**
	 * Plays slices of the lesson MP3 between each line's start and end times.
	 */
	public MediaPlayer entryPlayer;
	public static final int INITIAL_STATE = 0;
	/**
	 * Position in entries of the line being played or recognised; -1 until one is selected.
	 */
	public int currentIndex = -1;

	/**
	 * Highlights the line at index, scrolls to it and plays it with a ConversationStep code 0
	 * callback; an index outside entries while state is 1 clicks the play button instead.
	 */
	public static void selectItem(ActivityProConversation activity, int index) {

		if (activity.entries != null && index >= 0 && index <= activity.entries.size() - 1) {
			activity.currentIndex = index;
			activity.adapter.selectedPosition = index;
			activity.adapter.notifyDataSetChanged();
			int firstVisible = activity.listView.getFirstVisiblePosition();
			int lastVisible = activity.listView.getLastVisiblePosition();
			// Lines at or beyond either visible edge are scrolled to directly; a line well inside
			// the view, e.g. index 5 with rows 3..8 visible, scrolls to 7 so two lines below it
			// show too.
			if (activity.currentIndex >= lastVisible || activity.currentIndex <= firstVisible) {
				activity.listView.smoothScrollToPosition(activity.currentIndex);
			} else if (activity.currentIndex == 0 || activity.currentIndex == activity.entries.size() - 1) {
				activity.listView.smoothScrollToPosition(activity.currentIndex);
			} else {
				activity.listView.smoothScrollToPosition(activity.currentIndex + 2);
			}

			GameWordEntry entry = (GameWordEntry)activity.entries.get(activity.currentIndex);
			ConversationStep step = new ConversationStep(activity, 0);

			if (entry != null && !activity.isFinishing()) {

				// Character 1 marks lines of the speaker the user is not playing (set in
				// onResume); those play from the saved raw recording named after the line, and the
				// rest from the lesson MP3.
				if (entry.getCharacter() == 1) {
					activity.playRecording(entry.getName(), step);

				} else {
					activity.playEntryAudio(entry, step);
				}
			}
		} else if (BaseActivityPro.state == 1) {
			activity.playButton.performClick();
		}
	}

	// Drops "count" randomly chosen words from the sentence to build a looser grammar alternative.
	public static String buildAlternatives(int count, String sentence) {
        // Zero or negative counts return the sentence unchanged.
        if(count <= 0) {
            return sentence;
        }

        // Indices are drawn independently, so repeats drop fewer words: count 2 drawing [1, 1]
        // from "how are you today" gives "how you today".
        String[] words = sentence.split(" ");
        int[] removedIndices = new int[count];

        int i;
        for(i = 0; i < count; ++i) {
            removedIndices[i] = ImageLoader.randomInt(words.length - 1);
        }

        String result = "";

        for(i = 0; i < words.length; ++i) {
            int j = 0;
            // Keeps word i only if none of the drawn indices equals it.
            while (j < count && removedIndices[j] != i) {
                ++j;
            }

            if (j >= count) {
                result = StringUtils.concat(StringUtils.builderOf(result), words[i], " ");
            }
        }

        // Removes the space added after the last kept word; dropping every word yields "", which
        // the grammar builder treats as the end of its variants.
        return result.trim();
    }


	/**
	 * Shows the lesson name, or the default name when it is empty; nothing changes while entries
	 * is null.
	 */
	@Override
	public final void updateTitle() {

        String lessonName;

        if(this.entries != null) {
            lessonName = this.lesson.getName();

            if (lessonName.equals("")) {
                lessonName = this.getString(R.string.default_lesson_name);
            }

            this.titleView.setText(lessonName);

            if (this.getActionBar() != null) {
                this.setTitle(this.titleView.getText());
            }
        }
    }

	/**
	 * Plays one line from the lesson MP3 and reports to callback, both from the completion
	 * listener and from a task posted after the line's length.
	 */
	public final void playEntryAudio(GameWordEntry entry, StateCallback callback) {
        int duration;

        // Pauses any earlier line and stops recording playback so two sounds never overlap.
        stopPlayback();

        // Without a player the callback is never run.
        if(this.entryPlayer == null) {
            return;
        }

        // For a line from 12000 to 15500 ms the task fires 3500 ms after the seek.
        duration = entry.getEndTime() - entry.getStartTime();
        this.entryPlayer.start();
        this.entryPlayer.seekTo(entry.getStartTime());
        this.entryPlayer.setOnCompletionListener(new ConversationCompletionListener(this, callback));

        new Handler().postDelayed(new ConversationDelayedTask(this, callback), duration);
    }

    /**
     * Makes index the current line, sets state 2 and, 120 ms later, posts a WordTile task with a
     * ConversationStep code 1 callback; an index outside entries ends the round through
     * onRecordingStopped.
     */
    public final void showEntryAt(int index) {

        GameWordEntry wordEntry;

        if (this.entries == null || index < 0 || index > this.entries.size() - 1) {
            this.onRecordingStopped();
            return;
        }

        this.currentIndex = index;
        this.adapter.selectedPosition = index;
        this.adapter.notifyDataSetChanged();

        // The first line scrolls to the top; later lines scroll three rows past themselves to show
        // what follows.
        if (this.currentIndex == 0) {
            this.listView.scrollTo(0, 0);
        } else {
            this.listView.smoothScrollToPosition(index + 3);
        }

        BaseActivityPro.state = 2;
        wordEntry = (GameWordEntry) this.entries.get(this.currentIndex);
        ConversationStep step = new ConversationStep(this, 1);

        if (wordEntry != null && !this.isFinishing()) {
            new Handler().postDelayed(new WordTile(this, wordEntry, step), 120L);
        }
    }

    /**
     * Pauses the entry player and stops the recording playback thread; calling it with nothing
     * playing has no effect.
     */
    public final void stopPlayback() {

        RecognitionState playback ;

        if (this.entryPlayer != null && this.entryPlayer.isPlaying()) {
            this.entryPlayer.pause();
        }
        if (this.playbackTask != null) {
            playback = this.playbackTask;
            if (playback.thread != null) {
                try {
                    playback.thread.interrupt();
                } catch (Exception ignored) {
                }
            }

            // Clearing running and the thread reference lets playAudioData start a fresh task.
            playback.running = false;
            playback.thread = null;
        }

    }
    /**
     * Scores answer against currentEntry using its attempt count, keeps the better of that and the
     * best partial score, stores it as the entry's star and saves the entry.
     */
    public final int scoreAnswer(String answer) {
        int score = 0;

        this.currentEntry.getNameId();
        score = SpeechRecognizer2.computeScore(this.currentEntry.getTrying(), 0, this.currentEntry.getNameId(), answer, this.getPackageName());

        // A partial hypothesis can score higher than the final one; e.g. a partial 3 and a final 1
        // store 3.
        if(score < this.bestScore) {
            score = this.bestScore;
        }

        // Reset so the next line starts without this line's partial score.
        this.bestScore = 0;
        // The attempt count is a byte, so one past 127 becomes -128.
        this.currentEntry.setTrying((byte)(this.currentEntry.getTrying() + 1));
        this.currentEntry.setStar(score);
        this.database.saveWord(this.currentEntry);
        this.updateTitle();
        return score;
    }

    @Override
    public final void onRecordingProgress(int index) {
        this.onRecordingStopped();
        this.showEntryAt(index);
    }

    @Override
    public final boolean onWordStart(GameWordEntry entry) {

        int index;

        // String literals are interned, so this lock is the same object in every instance and in
        // BaseActivityPro.
        synchronized("BaseActivityPro") {
            // Null or empty lines cannot be recognised and report false.
            if(entry == null || entry.getName().equals("")) {
                return false;
            }

            // Without a recognizer an error dialog is shown and false is returned.
            if(this.recognizer == null) {
                ImageLoader.showTitledDialog(this.getString(R.string.error_title), this.getString(R.string.recognizer_init_failed), this);
            } else {
                BaseActivityPro.state = 2;
                new Handler().postDelayed(new ScoreHud(this, 2), 500);

                this.currentEntry = entry;
                // Finds the entry by identity; an entry not in entries leaves currentIndex at 0.
                index = 0;
                int i = 0;

                while(true) {
                    if(i >= this.entries.size()) {
                        break;
                    }

                    if(entry == (GameWordEntry)this.entries.get(i)) {
                        index = i;
                        break;
                    }

                    ++i;
                }

                this.currentIndex = index;
                // Longer lines get more listening time; see computeTimeout.
                int timeout = this.computeTimeout(entry.getName());
                String name = entry.getName();
                return this.recognizer.startRecognition(timeout, entry.getName());
            }

            return false;
        }
    }

    @Override
    public final void onTimeout() {
        if(this.isFinishing()) {
            return;
        }

        this.recognizer.finishRecognition();
    }

    @Override
    public final void onPartialResult(Hypothesis hypothesis) {
        if (hypothesis != null) {
            String text = PocketSphinxJNI.Hypothesis_hypstr_get(hypothesis.swigCPtr, hypothesis);
            if (text != null && text.length() > 0 && this.currentEntry != null) {
                int score = SpeechRecognizer2.computeScore(0, 0, this.currentEntry.getNameId(), text, this.getPackageName());
                if (score > this.bestScore) {
                    this.bestScore = score;
                    return;
                }
            }
        }
    }


	@Override
	public final void onRecordingStopped() {

        synchronized("BaseActivityPro") {
            ++this.attemptCount;
            BaseActivityPro.state = 0;
            this.stopPlayback();

            if(this.recognizer != null) {
                this.recognizer.finishRecognition();
            }

            // No adapter when onCreate stopped at its one-speaker message.
            if(this.adapter != null) {
                this.adapter.selectedPosition = -1;
                this.adapter.clearRecordingStates();
            }
        }
    }

    @Override
    public final void finish() {
        super.finish();
        if(this.entryPlayer != null) {
            try {
                this.entryPlayer.release();
            } catch (Exception e) {

            }
            this.entryPlayer = null;
        }
    }

    @Override
    public final void onResult(Hypothesis hypothesis) {

        if(this.isFinishing() || (this.currentEntry == null)|| (this.adapter == null)) {
            return;
        }

        // scoreAnswer runs before the lock is taken, so the entry is saved even when no sound
        // plays.
        int score = hypothesis != null ?scoreAnswer(PocketSphinxJNI.Hypothesis_hypstr_get(hypothesis.swigCPtr, hypothesis)) : scoreAnswer(null);

        synchronized("BaseActivityPro") {
            this.adapter.clearRecordingStates();

            if (score > 0) {
                try {
                    if (this.correctSound != null) {
                        this.correctSound.start();
                    }
                } catch (Exception ignored) {
                }

                // After the last line showEntryAt gets an index past the end and stops the round.
                this.showEntryAt(this.currentIndex + 1);
            } else {
                this.onRecordingStopped();

                try {
                    if (this.wrongSound != null) {
                        this.wrongSound.start();
                    }
                }
                catch (Exception ignored) {
                }
                Toast.makeText(this, R.string.try_again_text, Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public final void onError(IOException ex) {
        if(this.isFinishing()) {
            return;
        }

        String error = ex.getMessage();
        this.recognizer.finishRecognition();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        Handler handler;

        // Chosen before super.onCreate so the title is ready while the base activity sets up.
        if (!this.getPackageName().equals("example.app.lessonsv2") && !this.getPackageName().equals("example.app.lessons")) {
            this.appTitle = this.getString(R.string.speaking_app_title);
        } else {
            this.appTitle = this.getString(R.string.speaking_app_title_lessons);
        }

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pro_conversation);
        // The base activity loads lesson and entries from the intent; either missing or no lines
        // ends setup with a dialog.
        if (this.lesson == null || this.entries == null || this.entries.size() == 0) {
            handler = new Handler(new FinishHandlerCallback(this, 0));
            ImageLoader.showDialogWithHandler(R.string.no_data, this, handler);
            return;
        }

        // items is the same list as entries, so removed lines vanish from entries too.
        ArrayList items = this.entries;
        ArrayList persons = new ArrayList();

        int i;

        for(int v = 0; v < items.size(); ++v) {
            if (((GameWordEntry) items.get(v)).getPerson().toLowerCase(Locale.ENGLISH).equals("introduce")) {
                items.remove(v);
                // Steps back so the line that moved into slot v is checked as well.
                --v;
            }
        }

        // Adds the first line's speaker, then stops at the first line with another speaker; later
        // speakers are ignored.
        persons.add(((GameWordEntry) items.get(0)).getPerson());

        i = 1;
        while(i < items.size()) {
            if (!((GameWordEntry) items.get(i)).getPerson().equals(persons.get(0))) {
                persons.add(((GameWordEntry) items.get(i)).getPerson());
                break;
            }

            ++i;
        }

        this.persons = persons;
        // A single speaker gives one name and ends setup; the adapter stays null, which
        // onRecordingStopped checks for.
        if(this.persons.size() != 2) {
            handler = new Handler(new FinishHandlerCallback(this, 1));
            ImageLoader.showDialogWithHandler(R.string.no_data, this, handler);
            return;
        }

        View rootView = this.findViewById(R.id.pro_root);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new SwitchCallback(23));


        findViewById(R.id.pro_back).setOnClickListener(new ConversationButtonClickListener(this, 0));

        this.subtitleView = findViewById(R.id.pro_subtitle);

        this.subtitleView.setOnClickListener(new ConversationButtonClickListener(this, 1));

        this.playButton = this.findViewById(R.id.pro_play_button);

        this.playButton.setOnClickListener(new ConversationButtonClickListener(this, 2));
        this.findViewById(R.id.pro_hidden).setVisibility(View.GONE);

        this.listView = this.findViewById(R.id.pro_list);
        this.findViewById(R.id.pro_content).setVisibility(View.INVISIBLE);
        this.listView.setVisibility(View.INVISIBLE);
        this.listView.setCacheColorHint(0);
        this.listView.setBackgroundColor(this.getColor(R.color.pro_list_background));

        View headerView = AppUtils.createSpacerView(this, 4);

        // ListView counts the header as a row, so list positions run one ahead of entry indices.
        this.listView.addHeaderView(headerView);
        View footerView = AppUtils.createSpacerView(this, 60);

        this.listView.addFooterView(footerView);
        this.adapter = new WordListAdapter(this, this.entries);
        this.listView.setAdapter(this.adapter);

        if(this.getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.titleView = this.findViewById(R.id.pro_title);

        this.updateTitle();
        String newGrammar = "";

        StringBuilder wordBuilder;

        // JSGF grammar listing every line plus variants with one to three words dropped
        if (entries != null && entries.size() != 0) {
            wordBuilder = new StringBuilder("#JSGF V1.0;\n");
            // For lines "hello" and "how are you" this begins "public <item> = hello | how are you
            // | " followed by variants of the second line with words dropped.
            String normalizedWord = SpeechRecognizer2.normalize(((GameWordEntry) entries.get(0)).getName());
            wordBuilder.append("grammar menu;\npublic <item> = " + normalizedWord);
            for(i = 1; i < entries.size(); i++) {
                normalizedWord = SpeechRecognizer2.normalize(((GameWordEntry) entries.get(i)).getName());
                wordBuilder.append(" | " + normalizedWord);
                // Each variant is built only if the previous one was not empty, so short lines
                // stop early.
                String alternative = buildAlternatives(1, normalizedWord);
                if (alternative.length() > 0) {
                    wordBuilder.append(" | ".concat(alternative));
                    alternative = buildAlternatives(2, normalizedWord);
                    if (alternative.length() > 0) {
                        wordBuilder.append(" | ".concat(alternative));
                        alternative = buildAlternatives(3, normalizedWord);
                        if (alternative.length() > 0) {
                            wordBuilder.append(" | ".concat(alternative));
                        }
                    }
                }
            }

            // Ends the rule; with no lines the grammar stays "".
            newGrammar = wordBuilder.append(" ; \n").toString();
        }

        this.grammar = newGrammar;

        if(this.entries.size() == 0) {
            this.findViewById(R.id.pro_empty_note).setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        } else {
            ImageLoader.loadBannerAd(this, (ViewGroup)this.findViewById(R.id.pro_ad_holder));
            // checkSelfPermission returns 0 when granted; request code 1 is handled in
            // onRequestPermissionsResult, which starts recognition once granted.
            boolean permissionMissing = ContextCompat.checkSelfPermission(this.getApplicationContext(), "android.permission.RECORD_AUDIO") != 0;
            if (permissionMissing) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 1);
            } else {
                this.startRecognition();
            }
        }

        // Reuses an earlier player after resetting it so setDataSource can be called again.
        if(this.entryPlayer == null) {
            this.entryPlayer = new MediaPlayer();
        } else {
            this.entryPlayer.reset();
        }

        if(this.lesson.getMp3() != null&& !this.lesson.getMp3().equals("")){
        	try{
        		this.entryPlayer.setDataSource(this.lesson.getMp3());
        		this.entryPlayer.setOnPreparedListener(new PreparedListener(this, 1));
        		// Prepared in the background; any failure here is ignored and the player stays
        		// unprepared.
        		this.entryPlayer.prepareAsync();
        	} catch (Exception ex){}
        }
    }


	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if(itemId == android.R.id.home) {
			finish();
		}
		
		return true;
	}
	@Override
	public final void onResume() {
		super.onResume();
		// Needs at least two entries and the two speakers that onCreate found before setting up the views.
		if(this.entries != null && this.entries.size() >= 2 && this.persons != null && this.persons.size() == 2){
			this.onRecordingStopped();
			SharedPreferences pref = getSharedPreferences("MY_REF", Context.MODE_PRIVATE);

	        // 0 picks the first speaker and any other value the second.
	        int speakerSetting = pref.getInt("SpeakingSettingPerson", 0);
	    	
	        if (speakerSetting == 0){
	        	this.currentPerson = (String) this.persons.get(0);
	        } else {
	        	this.currentPerson = (String) this.persons.get(1);
	        }
	        
	        // Character 2 marks the user's lines and 1 the other speaker's; selectItem reads it to
	        // choose the audio source.
	        for (GameWordEntry entry: (ArrayList<GameWordEntry>) this.entries){
	        	if (this.currentPerson.equals(entry.getPerson())){
	        		entry.setCharacter((byte) 2);
	        	} else {
	        		entry.setCharacter((byte) 1);
	        	}
	        }
	        
	        int lang = LanguageUtils.getLanguageIndex(this);
	        
	        String[] langs = this.getResources().getStringArray(R.array.speaking_languages);
	        
	        // The subtitle reads "speaker / language", with the language taken from the
	        // speaking_languages array at the saved language index.
	        this.subtitleView.setText(this.currentPerson + " / " + langs[lang]);
	        this.findViewById(R.id.pro_content).setVisibility(View.VISIBLE);
			this.listView.setVisibility(View.VISIBLE);
			
			for(GameWordEntry entry : (ArrayList<GameWordEntry>) this.adapter.items) {
                entry.buildDisplayName(lang);
            }
			
			this.adapter.notifyDataSetChanged();
		}
	}

    @Override
    public final void onPlayPosition(int index) {

        this.onRecordingStopped();

        if(this.entries != null) {
            if(index > this.entries.size() - 1) {
                return;
            }
            BaseActivityPro.state = 3;
            this.playRecording(((GameWordEntry) this.entries.get(index)).getName(), new SimpleStateCallback(14));
        }
    }

    @Override
    public final void onWordEntryUpdated(GameWordEntry entry) {
        this.onRecordingStopped();
        this.playEntryAudio(entry, null);
    }
}
