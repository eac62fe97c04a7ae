/*
 * Runs reading rounds over practiceQueue and collects the words that need review. onCreate reads
 * the extras, wires the views and, with a lesson, loads saved stars before clicking start for the
 * first round. reloadEntries starts a round from either all entries or only reviewEntries and asks
 * postDelayedStart for the first word. evaluateAttempt turns the phrases in recognizedResults into
 * the current word's stars and moves the word on or off reviewEntries, and showResults ends the
 * round with that list. currentIndex, currentEntry, pending and listening are shared with the
 * listener and runnable classes this activity is handed to, and currentIndex -1 decides what Back
 * does.
 */
package com.libs.practice;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.background.RequestThrottle;
import app.background.TtsHelper;
import app.background.VisibilityAnimationListener;
import app.db.AppDatabase;
import app.practice.listeners.PracticeBackListener;
import app.practice.listeners.PracticeDialogListener;
import app.practice.listeners.ReadingControlListener;
import app.practice.listeners.ReadingPracticeRunnable;
import app.practice.listeners.ReadingRecognitionListener;
import app.practice.listeners.ReadingRecognizerHandler;
import app.practice.listeners.ReadingSaveTask;
import app.speaking.ui.SpeechRecognizer2;
import app.ui2.MultiTypeAdapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.dordalia.BaseVoiceLayout;
import com.libs.entry.EntryCateLib;
import com.libs.entry.EntryProLesson;
import com.libs.entry.WordEntryPractice;
import com.obtato.english.vocabulary.R;

import java.util.ArrayList;

/**
 * Reading aloud, on ListeningPracticeActivity's pattern: each word of the round is shown, the user
 * says it into Android's speech recognizer, the best recognised phrase is scored 1 to 5 stars by
 * SpeechRecognizer2.computeScore, and words under three stars come back in the review round.
 * Extras: entries (WordEntryPractice list), entry (lesson), cate, title, is_purchase, display_image,
 * allow_crop, is_kid.
 */
public class ReadingPracticeActivity extends AppCompatActivity implements RequestListener<Drawable> {
    public static final int DEFAULT_VALUE = 0;

    public Button skipButton;
    public Button nextButton;
    public Button startButton;
    public Button reviewButton;
    /**
     * True while the recognizer is taking speech. postDelayedStart and showResults cancel the
     * recognizer only in that case, and stopListening sets this back to false.
     */
    public boolean listening = false;
    /**
     * Phrases heard for the current word. evaluateAttempt scores each one and then clears the
     * list, so phrases do not carry over to the next word.
     */
    public final ArrayList<String> recognizedResults = new ArrayList<>();
    /**
     * stopListening removes message 1 from this handler, so a queued message of that kind cannot
     * fire after listening has stopped.
     */
    public final Handler handler = new Handler(new ReadingRecognizerHandler(this, 0));
    public SpeechRecognizer recognizer;
    public Intent recognizerIntent;
    public BaseVoiceLayout speaker;
    public TtsHelper audioHelper;
    public ArrayList<WordEntryPractice> entries;
    /**
     * The words of the round in play. reloadEntries replaces it with a fresh copy, so changing the
     * queue does not change entries or reviewEntries.
     */
    public ArrayList<WordEntryPractice> practiceQueue = new ArrayList<>();
    /**
     * Words scored under three stars in this round. evaluateAttempt adds each word only once, and
     * the list is cleared when a new round starts, after being copied.
     */
    public final ArrayList<WordEntryPractice> reviewEntries = new ArrayList<>();
    /** -1 while no word is active. */
    public int currentIndex = -1;
    public WordEntryPractice currentEntry;
    public AppDatabase database;
    public EntryProLesson lesson;
    public EntryCateLib category;
    /**
     * Set by postDelayedStart, so repeated calls before the delayed runnable runs schedule a
     * single word change.
     */
    public boolean pending = false;
    public TextView wordView;
    public TextView noteView;
    public TextView resultCount;
    public ProgressBar progressBar;
    public ListView resultList;
    public MultiTypeAdapter adapter;
    public ImageView recordButtonImage;
    public ImageView[] starViews;
    public MediaPlayer correctSound;
    public MediaPlayer wrongSound;
    public boolean showImage = true;
    public boolean isPurchased = false;
    public boolean isKid = false;
    public boolean allowCrop = true;

    public static void fadeIn(View view) {
        if (view == null) {
            return;
        }
        // Fades from transparent to opaque over 300 ms. Fill-after keeps the view opaque once the
        // animation ends, and a null view is ignored so a findViewById result can be passed
        // directly.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setFillBefore(false);
        animation.setFillAfter(true);
        animation.setDuration(300);
        animation.setAnimationListener(new VisibilityAnimationListener(view, 3));
        view.startAnimation(animation);
    }

    /** The current word's stars, 0 to 5. */
    public static void updateStarViews(ReadingPracticeActivity activity) {
        // A null currentEntry, as between rounds, clears all five stars.
        int stars = activity.currentEntry == null ? 0 : activity.currentEntry.getStar();
        for (int i = 0; i < activity.starViews.length; i++) {
            // Star i lights when stars > i, so 3 stars light indices 0, 1 and 2 and leave 3 and 4
            // off.
            activity.starViews[i].setSelected(stars > i);
        }
    }

    /**
     * Scores the phrases heard for the current word; the best one counts. Three stars or more is a
     * correct reading, fewer sends the word to the review round.
     */
    public static void evaluateAttempt(ReadingPracticeActivity activity) {
        WordEntryPractice entry = activity.currentEntry;
        // No word active, or the screen closing, means nothing is scored and recognizedResults is
        // left untouched.
        if (entry == null || activity.isFinishing()) {
            return;
        }
        // Starting at 0 means an empty recognizedResults gives zero stars, which counts as a wrong
        // reading.
        int best = 0;
        for (String heard : activity.recognizedResults) {
            // The highest-scoring phrase wins: phrases scoring 2 and 4 give 4 stars, a correct
            // reading.
            best = Math.max(best, SpeechRecognizer2.computeScore(0, 0, entry.getWord(), heard, activity.getPackageName()));
        }
        activity.recognizedResults.clear();
        // The star value is overwritten by this attempt, not combined with earlier attempts.
        entry.setStar(best);
        if (best >= 3) {
            entry.setNum_correct(entry.getNum_correct() + 1);
            // A correct reading takes the word off the review list even when an earlier attempt
            // had put it there.
            activity.reviewEntries.remove(entry);
            playSound(activity.correctSound);
        } else {
            entry.setNum_incorrect(entry.getNum_incorrect() + 1);
            // The contains check keeps a word listed once, however many times it is missed.
            if (!activity.reviewEntries.contains(entry)) {
                activity.reviewEntries.add(entry);
            }
            playSound(activity.wrongSound);
        }
    }

    static void playSound(MediaPlayer player) {
        // Any exception from start is swallowed, so a player that cannot play only costs the
        // sound.
        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_practice);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Kind 2 of AppDatabase, the lesson database that BaseBackupController also backs up. Both
        // finish and onDestroy close it.
        database = new AppDatabase(this, 2);
        audioHelper = new TtsHelper(this);
        // Counts as purchased if either the intent flag or the RequestThrottle flag is set.
        isPurchased = getIntent().getBooleanExtra("is_purchase", false) || RequestThrottle.getInstance(this).purchased;
        showImage = getIntent().getBooleanExtra("display_image", true);
        allowCrop = getIntent().getBooleanExtra("allow_crop", true);
        isKid = getIntent().getBooleanExtra("is_kid", false);
        // Either may be absent. A null lesson skips loading saved stars and changes the title
        // fallback.
        lesson = (EntryProLesson) getIntent().getSerializableExtra("entry");
        category = (EntryCateLib) getIntent().getSerializableExtra("cate");
        if (getIntent().getExtras() != null) {
            entries = (ArrayList<WordEntryPractice>) getIntent().getExtras().getSerializable("entries");
        }
        // A round needs at least two words. With fewer, only a dialog is shown and setup stops
        // here, so the views, buttons and sounds below stay null.
        if (entries == null || entries.size() < 2) {
            ImageLoader.showTextDialogWithHandler(getString(R.string.practice_need_words, 2), this, new Handler(new ReadingRecognizerHandler(this, 1)));
            return;
        }
        String title = getIntent().getStringExtra("title");
        // An explicit title wins. Otherwise the lesson's meaning is used, and the generic practice
        // title only when there is no lesson.
        if (title == null) {
            title = lesson != null ? lesson.getMean() : getString(R.string.practice_title);
        }
        ((TextView) findViewById(R.id.reading_title)).setText(title);
        findViewById(R.id.reading_back).setOnClickListener(new PracticeBackListener(this, 1));
        wordView = findViewById(R.id.reading_word);
        wordView.setOnClickListener(new ReadingControlListener(this, 7));
        noteView = findViewById(R.id.reading_note);
        progressBar = findViewById(R.id.reading_progress);
        recordButtonImage = findViewById(R.id.reading_image);
        // Without pictures the image view is hidden. With pictures, its click listener is added
        // only for users who have not purchased.
        if (!showImage) {
            recordButtonImage.setVisibility(View.GONE);
        } else if (!isPurchased) {
            recordButtonImage.setOnClickListener(new ReadingControlListener(this, 2));
        }
        starViews = new ImageView[]{(ImageView) findViewById(R.id.reading_star1), (ImageView) findViewById(R.id.reading_star2),
                (ImageView) findViewById(R.id.reading_star3), (ImageView) findViewById(R.id.reading_star4), (ImageView) findViewById(R.id.reading_star5)};
        speaker = findViewById(R.id.reading_speaker);
        speaker.setOnClickListener(new ReadingControlListener(this, 1));
        findViewById(R.id.reading_play).setOnClickListener(new ReadingControlListener(this, 6));
        skipButton = findViewById(R.id.reading_skip);
        // Skip and Next are given the same control action.
        skipButton.setOnClickListener(new ReadingControlListener(this, 0));
        nextButton = findViewById(R.id.reading_next);
        nextButton.setOnClickListener(new ReadingControlListener(this, 0));
        startButton = findViewById(R.id.reading_start);
        startButton.setText(R.string.practice_start_round);
        startButton.setOnClickListener(new ReadingControlListener(this, 4));
        reviewButton = findViewById(R.id.reading_review);
        // Stays hidden until showResults finds words to review.
        reviewButton.setVisibility(View.GONE);
        reviewButton.setOnClickListener(new ReadingControlListener(this, 5));
        resultCount = findViewById(R.id.reading_result_count);
        resultList = findViewById(R.id.reading_result_list);
        resultList.setVisibility(View.GONE);
        // Each sound is created in its own try. If one fails the other still works, and a failed
        // create leaves that field null, which playSound ignores.
        try {
            correctSound = MediaPlayer.create(this, R.raw.sound_correct);
            correctSound.setVolume(0.5f, 0.5f);
        } catch (Exception ignored) {
        }
        try {
            wrongSound = MediaPlayer.create(this, R.raw.sound_wrong);
            wrongSound.setVolume(0.5f, 0.5f);
        } catch (Exception ignored) {
        }
        // The saved stars of the lesson's words are read before the first round.
        if (lesson != null) {
            practiceQueue.addAll(entries);
            // run() is called directly on this thread rather than posted, so the saved stars are
            // in place before the start click below.
            new ReadingPracticeRunnable(this, 0).run();
        }
        // Starts the first round through the start button's own listener, the same button that
        // showResults relabels for restarting.
        startButton.performClick();
    }

    /** Creates Android's recognizer once; the host provides it. */
    public final void initRecognizer() {
        if (recognizer != null) {
            return;
        }
        // Only the first call builds the recognizer and its intent; later calls return at the null
        // check above.
        recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizer.setRecognitionListener(new ReadingRecognitionListener(this));
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        // Asking for up to five alternatives lets one attempt yield several phrases to score.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
    }

    /**
     * Resets flags and UI only and does not cancel the recognizer, so callers that are still
     * listening cancel it first, as postDelayedStart and showResults do.
     */
    public final void stopListening() {
        listening = false;
        handler.removeMessages(1);
        if (nextButton != null) {
            nextButton.setEnabled(true);
        }
        if (speaker != null) {
            speaker.reset();
        }
    }

    /** Shows the next word after delayMs; a call while one is pending is ignored. */
    public final void postDelayedStart(int delayMs) {
        if (!pending) {
            pending = true;
            // A recognition still running is cancelled before the word changes, so the recognizer
            // does not keep listening while the next word is shown.
            if (listening && recognizer != null) {
                recognizer.cancel();
                stopListening();
            }
            // This post goes through a new main-thread Handler, so removeMessages on the handler
            // field does not cancel it.
            new Handler().postDelayed(new ReadingPracticeRunnable(this, 1), delayMs);
        }
    }

    public final void reloadEntries(boolean useReviewEntries) {
        // Copies the chosen list before reviewEntries is cleared. With true, three missed words
        // become a queue of three; clearing first would leave the review round empty.
        practiceQueue = new ArrayList<>(useReviewEntries ? reviewEntries : entries);
        reviewEntries.clear();
        // With currentIndex back at -1, Back takes the save path until the delayed runnable makes
        // a word active.
        currentIndex = -1;
        currentEntry = null;
        findViewById(R.id.reading_results).setVisibility(View.GONE);
        findViewById(R.id.reading_control_panel).setVisibility(View.VISIBLE);
        // If a start is already pending, this call schedules nothing.
        postDelayedStart(200);
    }

    public final void showResults() {
        // The recognizer is cancelled only while listening, but stopListening runs every time to
        // re-enable Next and reset the speaker.
        if (listening && recognizer != null) {
            recognizer.cancel();
        }
        stopListening();
        startButton.setText(R.string.practice_restart);
        // No missed words: no review button or list, only the none-wrong message.
        if (reviewEntries.size() == 0) {
            reviewButton.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            resultCount.setText(R.string.practice_none_wrong);
        } else {
            reviewButton.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.VISIBLE);
            resultCount.setText(getString(R.string.practice_to_review, reviewEntries.size()));
            if (adapter == null) {
                // The adapter gets its own copy of reviewEntries. Later rounds refill that copy in
                // place, so the list view keeps a single adapter.
                adapter = new MultiTypeAdapter(this, new ArrayList(reviewEntries));
                resultList.setAdapter(adapter);
            } else {
                ((ArrayList) adapter.items).clear();
                ((ArrayList) adapter.items).addAll(reviewEntries);
                adapter.notifyDataSetChanged();
            }
        }
        findViewById(R.id.reading_control_panel).setVisibility(View.GONE);
        findViewById(R.id.reading_results).setVisibility(View.VISIBLE);
        fadeIn(findViewById(R.id.reading_results));
        // Clearing currentIndex makes Back take the save path, and the null entry shows no stars
        // on the next updateStarViews.
        currentIndex = -1;
        currentEntry = null;
    }

    @Override
    public void onBackPressed() {
        // During a round, Back asks first; otherwise progress is saved behind a dialog.
        if (currentIndex >= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.practice_leave).setPositiveButton(R.string.yes_label, new PracticeDialogListener(this, 1)).setNegativeButton(R.string.no_label, null);
            // The confirm dialog is not shown while finishing, and an exception from show is
            // swallowed, so Back then does nothing.
            if (!isFinishing()) {
                try {
                    builder.show();
                } catch (Exception e) {
                }
            }
        } else {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.waiting));
            progressDialog.show();
            progressDialog.setCancelable(false);
            // The save runs on a new thread and is handed the progress dialog, which cannot be
            // cancelled by the user.
            new Thread(new ReadingSaveTask(this, progressDialog, 0)).start();
        }
    }

    @Override
    public void onDestroy() {
        // The recognizer exists only if initRecognizer ran, and the sounds only if onCreate got
        // past the two-word check, hence each null test.
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        if (audioHelper != null) {
            audioHelper.shutdown();
        }
        // finish also closes the database, so an activity ended through finish reaches this close
        // a second time.
        if (database != null) {
            database.close();
        }
        try {
            if (correctSound != null) correctSound.release();
        } catch (Exception ignored) {
        }
        try {
            if (wrongSound != null) wrongSound.release();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Closing before super.finish means any call to finish closes the lesson database, whether
        // or not onDestroy follows soon.
        if (database != null) {
            database.close();
        }
        super.finish();
    }

    // The word picture failed to load: the update / no-network image shows instead.
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // An Integer model is reported as handled: returning true stops Glide from passing this
        // failure on to the target.
        if (model instanceof Integer) {
            return true;
        }
        // Only a failure on the word image view posts the replacement, so other targets using this
        // listener are left alone.
        if (target instanceof ViewTarget && ((ViewTarget) target).getView() == recordButtonImage) {
            new Handler().post(new ReadingPracticeRunnable(this, 2));
        }
        // Returning false lets Glide go on to its usual failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false leaves Glide to set the loaded drawable on the target as usual.
        return false;
    }
}
