/*
 * Runs a listening practice screen. It reads word entries from intent extras, drops those whose
 * note is blank, and needs at least two; otherwise it only shows a message dialog. Controls are
 * wired to listener objects chosen by small integer codes, and the first round starts by clicking
 * the start button programmatically. reloadEntries fills practiceEntries from all entries or from
 * the review list, resets currentIndex to -1 and schedules an update task; the scheduled flag
 * allows one pending task at a time. showResults shows the review list and also resets the index.
 * currentIndex at -1 means no round is running, which decides what the back button does.
 */
package com.libs.practice;

import app.dispatch.ActivityMessageHandler;

import app.util.StringUtils;

import app.ui2.MultiTypeAdapter;

import app.db.AppDatabase;

import app.background.ImageLoader;
import app.background.RequestThrottle;
import app.background.TtsHelper;
import app.background.AppUtils;
import app.background.VisibilityAnimationListener;

import app.practice.listeners.PracticeBackListener;
import app.practice.listeners.PracticeDialogListener;
import app.practice.listeners.ListeningSaveTask;
import app.practice.listeners.ListeningControlListener;
import app.practice.listeners.ListeningUpdateTask;
import app.practice.listeners.WordChip;

import app.listener.ModeTextWatcher;

import app.settings.HistoryItemClickListener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.RequestListener;
import com.libs.entry.EntryCateLib;
import com.libs.entry.EntryProLesson;
import com.libs.entry.WordEntryBase;
import com.libs.entry.WordEntryPractice;

import java.io.File;
import java.util.ArrayList;

public class ListeningPracticeActivity extends AppCompatActivity implements RequestListener<Drawable> {

    /**
     * Hidden when images are turned off; it gets a click listener only when images are shown and
     * the user has not purchased.
     */
    public ImageView actionIcon;
    /**
     * Closed in finish, or in onDestroy when the activity is destroyed without finishing.
     */
    public AppDatabase audioController;
    public MultiTypeAdapter adapter;
    public TtsHelper ttsHelper;
    public View playArea;
    public View answerBar;
    public EditText answerInput;
    public TextView resultCount;
    public Button startButton;
    public Button reviewButton;
    public ListView resultList;
    public DragableContainer container;
    /**
     * While true, scheduleNext posts nothing, so at most one ListeningUpdateTask is pending from
     * it.
     */
    public boolean scheduled = false;
    /**
     * Entries from the intent, with blank-note items already removed by onCreate.
     */
    public ArrayList<WordEntryPractice> entries;
    /**
     * Cleared at the start of every round; showResults lists them, and reloadEntries(true) replays
     * them.
     */
    public final ArrayList reviewEntries = new ArrayList();
    /**
     * Entries of the running round, indexed by currentIndex.
     */
    public final ArrayList practiceEntries = new ArrayList();
    /**
     * -1 means no round is active; reloadEntries and showResults both reset it.
     */
    public int currentIndex = -1;

    /**
     * Created in onCreate and left null if creation fails; released and nulled in onDestroy.
     */
    public MediaPlayer tonePlayerA;
    public MediaPlayer tonePlayerB;
    public MediaPlayer tonePlayerC;

    /**
     * Chips whose texts updateAnswerText joins into the answer field.
     */
    public final ArrayList answerViews = new ArrayList();
    public WordChip itemView;
    public TextView headerText;
    public TextView subtitleView;
    public View footerView;
    public ImageView backgroundView;

    public final boolean ready = true;
    public boolean displayImage = true;

    public EntryProLesson lesson;
    public EntryCateLib category;
    public boolean isKid = false;

    /**
     * A null view is ignored; the 300 ms fade keeps its final alpha because fillAfter is true.
     */
    public static void fadeIn(View view) {
        if (view == null) {
            return;
        }

        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setFillBefore(false);
        animation.setFillAfter(true);
        animation.setDuration(300);
        animation.setAnimationListener(new VisibilityAnimationListener(view, 3));
        view.startAnimation(animation);
    }

    /**
     * Unlike fadeIn there is no null check, and because fillAfter is false the faded alpha is not
     * kept after the animation.
     */
    public static void fadeOut(View view, int duration) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setFillBefore(true);
        animation.setFillAfter(false);
        animation.setDuration(duration);
        animation.setAnimationListener(new VisibilityAnimationListener(view, 4));
        view.startAnimation(animation);
    }

    /**
     * The body is empty and super is not called, so nothing is written into outState.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening_practice);
        ArrayList items = AppUtils.items;

        // Translucent status bar with a spacer sized to its height
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View statusBarSpacer = findViewById(R.id.bar);
        ViewGroup.LayoutParams params = statusBarSpacer.getLayoutParams();
        // Sizes the spacer to the platform status bar height; getIdentifier returns 0 when the
        // resource is missing, and then 84 px is used.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        params.height = resourceId > 0 ? getResources().getDimensionPixelSize(
                resourceId) : 84;
        statusBarSpacer.setVisibility(View.VISIBLE);
        backgroundView = findViewById(R.id.background);

        // Volume keys control the media stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        audioController = new AppDatabase(this, 2);

        resultList = findViewById(R.id.result_list);
        resultList.setVisibility(View.GONE);
        resultList.setOnItemClickListener(new HistoryItemClickListener(this, 5));
        ttsHelper = new TtsHelper(this);
        // Purchased if either the intent flag or the RequestThrottle singleton says so.
        isPurchased = getIntent().getBooleanExtra("is_purchase", false) || RequestThrottle.getInstance(this).purchased;
        displayImage = getIntent().getBooleanExtra("display_image", true);
        allowCrop = getIntent().getBooleanExtra("allow_crop", true);
        footerView = findViewById(R.id.layout_footer);
        answerBar = findViewById(R.id.layout_proptxt);
        headerText = findViewById(R.id.tv_header);
        actionIcon = findViewById(R.id.img_icon);
        // With images off, the icon and progress layout are hidden and the header turns bold.
        if (!displayImage) {
            actionIcon.setVisibility(View.GONE);
            findViewById(R.id.layout_progress).setVisibility(View.GONE);
            headerText.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (!isPurchased) {
            actionIcon.setOnClickListener(new ListeningControlListener(this, 2));
        }
        // Load background image
        final String backgroundPath = getIntent().getStringExtra("background");
        // A null or empty path falls back to the drawable named "listening". Asset URIs are used
        // as given, and any other path is treated as a file and turned into a file URI.
        if (backgroundPath != null && !backgroundPath.equals("")) {
            String backgroundUri = backgroundPath.startsWith("file:///android_asset") ?
                    Uri.parse(backgroundPath).toString() : Uri.fromFile(new File(backgroundPath)).toString();
            ImageLoader.loadFirestoreImage(this, backgroundUri, backgroundView);
        } else {
            ImageLoader.loadFirestoreImageResource(this, AppUtils.getDrawableId(this, "listening"), backgroundView);
        }
        getIntent().getIntExtra("color", getColor(R.color.practice_header));
        isKid = getIntent().getBooleanExtra("is_kid", false);

        lesson = (EntryProLesson) getIntent().getSerializableExtra("entry");
        category = (EntryCateLib) getIntent().getSerializableExtra("cate");

        // Without extras, entries stays null and the dialog path below is taken.
        if (getIntent().getExtras() != null)
            entries = (ArrayList) getIntent().getExtras().getSerializable("entries");

        if (entries != null) {
            // After a removal, i is stepped back so the element that shifted into slot i is
            // checked too: in [a, blank, blank, b], both blanks are removed.
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).getMeanNote().trim().equals("")) {
                    entries.remove(i);
                    i--;
                }
            }
        }

        // Fewer than two usable entries skips all setup and ends at the dialog.
        if (entries != null && entries.size() >= 2) {
            findViewById(R.id.bt_play).setOnClickListener(new ListeningControlListener(this, 3));
            // Set title in header
            String title = getIntent().getStringExtra("title");
            // The title falls back from the intent extra, to the lesson's meaning, to the default
            // string.
            if (title == null) {
                title = lesson != null ? lesson.getMean() : getString(R.string.practice_title);
            }
            ((TextView) findViewById(R.id.tv_title)).setText(title);
            // Show initial results layout
            findViewById(R.id.layout_results).setVisibility(View.VISIBLE);
            findViewById(R.id.result_content).setVisibility(View.GONE);
            subtitleView = findViewById(R.id.tv_subtitle);
            startButton = findViewById(R.id.bt_start);
            startButton.setText(R.string.practice_start_round);
            startButton.setOnClickListener(new ListeningControlListener(this, 4));
            reviewButton = findViewById(R.id.bt_review);
            reviewButton.setVisibility(View.GONE);
            reviewButton.setOnClickListener(new ListeningControlListener(this, 5));
            findViewById(R.id.bt_back).setOnClickListener(new PracticeBackListener(this, 0));
            answerInput = findViewById(R.id.tv_proptxt);
            answerInput.addTextChangedListener(new ModeTextWatcher(this, 1));
            resultCount = findViewById(R.id.tv_item_correct2);
            container = findViewById(R.id.dragcontainer);
            // Gives the container a back-reference to this activity.
            container.host = this;
            findViewById(R.id.bt_add).setOnClickListener(new ListeningControlListener(this, 6));
            // For certain package names the progress layout is hidden, though its click listener
            // is still set.
            if (getPackageName().contains("bibo")) {
                findViewById(R.id.layout_progress).setVisibility(View.GONE);
            }
            findViewById(R.id.layout_progress).setOnClickListener(new ListeningControlListener(this, 7));
            playArea = findViewById(R.id.layout_body);
            playArea.setOnClickListener(new ListeningControlListener(this, 0));
            answerBar.setOnClickListener(new ListeningControlListener(this, 1));
            // Sound effect players
            try {
                // MediaPlayer.create returns null on failure; setVolume then throws, the catch
                // swallows it, and the field stays null.
                tonePlayerC = MediaPlayer.create(this, R.raw.sound_tap);
                tonePlayerC.setVolume(0.5f, 0.5f);
            } catch (Exception ignored) {
            }
            try {
                tonePlayerA = MediaPlayer.create(this, R.raw.sound_wrong);
                tonePlayerA.setVolume(0.5f, 0.5f);
            } catch (Exception ignored) {
            }
            try {
                tonePlayerB = MediaPlayer.create(this, R.raw.sound_correct);
                tonePlayerB.setVolume(0.5f, 0.5f);
            } catch (Exception ignored) {
            }
            // Start the first practice
            startButton.performClick();
            // Returning here skips the "not enough words" dialog below.
            return;
        }

        // The dialog message is formatted with the minimum count of 2, and its handler uses code
        // 10.
        ImageLoader.showTextDialogWithHandler(getString(R.string.practice_need_words, 2), this, new Handler(new ActivityMessageHandler(this, 10)));
    }

    @Override
    public final void onDestroy() {
        if (ttsHelper != null) {
            ttsHelper.shutdown();
        }
        try {
            if (tonePlayerA != null) {
                tonePlayerA.release();
                tonePlayerA = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (tonePlayerB != null) {
                tonePlayerB.release();
                tonePlayerB = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (tonePlayerC != null) {
                tonePlayerC.release();
                tonePlayerC = null;
            }
        } catch (Exception ignored) {
        }
        // When destroyed without finish, the database has not been closed yet.
        if (!isFinishing() && audioController != null)
            audioController.close();
        super.onDestroy();
    }

    @Override
    public final void finish() {
        // Closing here means onDestroy, which sees isFinishing true, does not close it again.
        if (audioController != null)
            audioController.close();
        super.finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (scheduled) {
            scheduleNext(0);
        }

    }

    @Override
    public final void onBackPressed() {
        // During a round, leaving asks for confirmation; otherwise a non-cancelable progress
        // dialog is shown while ListeningSaveTask runs on a new thread.
        if (currentIndex >= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.practice_leave).setPositiveButton(R.string.yes_label, new PracticeDialogListener(this, 0)).setNegativeButton(R.string.no_label, null);
            // Showing a dialog for a finishing activity can throw, so it is skipped then and any
            // failure is ignored.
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
            new Thread(new ListeningSaveTask(this, progressDialog, 0)).start();
        }
    }

    public final void reloadEntries(boolean useReviewEntries) {
        practiceEntries.clear();
        if (useReviewEntries) {
            // The review list is copied before it is cleared below; the other order would start an
            // empty review round.
            practiceEntries.addAll(reviewEntries);
        } else {
            practiceEntries.addAll(entries);
        }
        // The results fade out over 200 ms, matching the delay before the next update task.
        fadeOut(findViewById(R.id.layout_results), 200);
        currentIndex = -1;
        reviewEntries.clear();
        scheduleNext(200);
    }

    public final void showResults() {
        startButton.setText(R.string.practice_restart);

        // With nothing to review, the review button and list stay hidden.
        if (reviewEntries.size() == 0) {
            reviewButton.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            resultCount.setText(R.string.practice_none_wrong);
        } else {
            reviewButton.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.VISIBLE);
            resultCount.setText(getString(R.string.practice_to_review, reviewEntries.size()));
            MultiTypeAdapter adapter = this.adapter;
            // The adapter is created once; later calls replace its items in place and notify the
            // list.
            if (adapter == null) {
                this.adapter = new MultiTypeAdapter(this, reviewEntries);
                resultList.setAdapter(this.adapter);
            } else {
                ((ArrayList) adapter.items).clear();
                ((ArrayList) adapter.items).addAll(reviewEntries);
                this.adapter.notifyDataSetChanged();
            }
        }
        // Removes the chip rows from the previous round.
        container.removeAllViews();
        fadeIn(findViewById(R.id.layout_results));
        fadeOut(findViewById(R.id.result_content), 300);
        currentIndex = -1;
    }

    public final WordEntryPractice currentEntry() {
        // Returns null whenever currentIndex is outside practiceEntries, including -1 between
        // rounds.
        return practiceEntries != null && currentIndex >= 0 && currentIndex <= practiceEntries.size() - 1 ?
                (WordEntryPractice) practiceEntries.get(currentIndex) : null;
    }

    public final void scheduleNext(int delayMs) {
        if (!scheduled) {
            scheduled = true;
            // new Handler() binds to the calling thread's looper, so this must be called on a
            // thread that has one, such as the UI thread.
            new Handler().postDelayed(new ListeningUpdateTask(this, 1), delayMs);
        }
    }

    public static void playCurrentWord(ListeningPracticeActivity activity) {
        // Same bounds check as currentEntry, plus nothing plays once the activity is finishing.
        if (!activity.isFinishing() && activity.practiceEntries != null && activity.currentIndex >= 0
                && activity.currentIndex <= activity.practiceEntries.size() - 1) {
            WordEntryPractice currentEntry = (WordEntryPractice) activity.practiceEntries.get(activity.currentIndex);
            // Text-to-speech of the sound word is used only when playSoundOnly returns false.
            if (!currentEntry.playSoundOnly(activity)) {
                activity.ttsHelper.speak(currentEntry.getSoundWord());
            }
        }
    }

    public final void updateAnswerText() {
        WordEntryBase currentEntry = currentEntry();
        // Underscores are stripped from the word, and a missing entry gives an empty word.
        final String entryWord = currentEntry == null ? "" :
                currentEntry.getWord().replace("_", "");
        String answerText = "";
        final ArrayList answerChips = this.answerViews;
        if (answerChips != null && answerChips.size() != 0 && entryWord != null) {
            // Chip texts are joined with a space separator for multi-word entries and directly
            // otherwise; the final trim removes any edge spaces.
            final boolean containsSpace = entryWord.contains(" ");

            for (Object item : answerChips) {
                WordChip wordChip = (WordChip) item;
                if (containsSpace) {
                    answerText = StringUtils.builderWithSuffix(answerText, " ").append(wordChip.label.getText().
                            toString().trim()).toString();
                } else {
                    answerText = StringUtils.builderOf(answerText).
                            append(wordChip.label.getText().toString().trim()).toString();
                }
            }
            answerText = answerText.trim();
        }

        answerInput.setText(answerText);
        answerInput.clearFocus();
        AppUtils.hideKeyboard(this, answerInput);
        // The answer bar is shown only while at least one chip is in the answer.
        answerBar.setVisibility(answerChips.size() > 0 ? View.VISIBLE : View.GONE);
    }

    // Image load callback: once the action icon has loaded, post an update
    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Glide treats a true return as handled, so failures of resource-id loads are consumed
        // here.
        if (model instanceof Integer) {
            return true;
        } else {
            if (target instanceof ViewTarget) {
                final ViewTarget viewTarget = (ViewTarget) target;
                // Only a failed load into the action icon posts update task code 4; for any other
                // model the return is false.
                if (viewTarget.getView().getId() == this.actionIcon.getId()) {
                    (new Handler()).post(new ListeningUpdateTask(this, 4));
                }
            }
            return false;
        }
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide set the drawable on the target itself.
        return false;
    }

    public static final int IMAGE_DISPLAY;
    /**
     * Read from the intent in onCreate, defaulting to true.
     */
    public boolean allowCrop;
    public boolean isPurchased = false;
    public int state = 0;

    static {
        IMAGE_DISPLAY = 0;
    }
}
