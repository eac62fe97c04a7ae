/*
 * Runs a listening practice over word entries passed in the intent. Entries without a meaning note
 * are dropped, and at least two must remain before the screen is wired up; otherwise only a
 * message is shown. Two panels alternate: "content" lists filteredEntries through a SearchAdapter,
 * and "playground" holds the chips in wordContainer that the user picks to build an answer.
 * selectSource copies a word source into practiceWords and schedules a delayed PracticeTask, and
 * refreshWordList returns to the list panel. currentIndex is -1 while no word is active, which
 * changes what the back key does. Sound effects created in onCreate are released in onDestroy, and
 * the database is closed in finish and onDestroy.
 */
package com.elvetra.libs.practice;

import listeners.ItemClickListener;

import utils.AdController;
import utils.ActivityTheme;
import utils.WordSplitter;
import utils.PurchaseState;
import utils.FadeAnimationListener;

import data.EntryDatabase;

import wordpractice.WordChip;
import wordpractice.WordChipListener;
import wordpractice.DialogClickListener;
import wordpractice.ButtonClickListener;
import wordpractice.BackgroundTask;
import wordpractice.PracticeTask;
import wordpractice.PracticeClickListener;
import wordpractice.SearchTextWatcher;

import callbacks.HandlerCallback;

import adapters.SearchAdapter;

import text.StringBuilderUtils;

import target.ImageLoadTarget;
import target.LoadTarget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvetra.libs.R;
import com.elvetra.libs.entry.EntryCateLib;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.WordEntryPractice;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class ListeningPracticeActivity extends AppCompatActivity implements WordChipListener, com.bumptech.glide.request.c {
    public static final int INITIAL_INDEX = 0;
    public final boolean enabled = true;
    public EntryDatabase playbackController;
    public AdController soundPlayer;
    public ArrayList entries;
    public EntryProLesson lesson;
    public EntryCateLib category;
    public boolean allowCrop;
    public boolean isKid = false;
    /**
     * Entries currently shown in the word list; selectSource(true) copies them into practiceWords
     * and then clears this list.
     */
    public final ArrayList filteredEntries = new ArrayList();
    public ImageView speakerIcon;
    public final ArrayList practiceWords = new ArrayList();
    /**
     * Chips the user has picked, in order; updateAnswerText joins their text into the answer
     * field.
     */
    public final ArrayList selectedWords = new ArrayList();
    public DragableContainer wordContainer;
    public TextView subtitleView;
    public View toolbarView;
    public TextView statusText;
    public EditText answerInput;
    public Button checkButton;
    public Button clearButton;
    public ListView wordList;
    public SearchAdapter wordAdapter;
    public View backView;
    public View doneView;
    /**
     * -1 means no practice word is active; any value outside practiceWords is treated as no word
     * by getCurrentWord and playCurrentSound.
     */
    public int currentIndex = -1;
    /**
     * Set by scheduleLoad before it posts, so later calls return early while it stays true.
     */
    public boolean scheduled = false;
    public WordChip callback;
    public MediaPlayer successSound;
    public MediaPlayer failSound;
    public MediaPlayer tickSound;
    public boolean isPurchased = false;
    public boolean displayImage = true;
    public int playCount = 0;
    public TextView titleText;
    public ImageView backgroundView;

    /**
     * Does nothing while the activity is finishing or when currentIndex is out of range, e.g. -1
     * before the first word, or 5 when practiceWords holds five entries.
     */
    public static void playCurrentSound(ListeningPracticeActivity activity) {
        if (!activity.isFinishing()) {
            ArrayList arrayList = activity.practiceWords;
            if (arrayList != null) {
                int index = activity.currentIndex;
                if (index >= 0 && index <= arrayList.size() - 1) {
                    WordEntryPractice practice = (WordEntryPractice) arrayList.get(activity.currentIndex);
                    // Fall back to the sound player when the entry cannot play its own sound
                    if (!practice.playSoundOnly(activity)) {
                        activity.soundPlayer.play(practice.getSoundWord());
                    }
                }
            }
        }
    }

    /**
     * Fades the view from transparent to opaque over 300 ms; fill-after keeps the final opaque
     * frame. A null view is ignored here, unlike fadeOut, which calls startAnimation on its view
     * directly and so needs a non-null view.
     */
    public static void fadeIn(View view) {
        if (view == null) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setFillBefore(false);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(300L);
        alphaAnimation.setAnimationListener(new FadeAnimationListener(view,3));
        view.startAnimation(alphaAnimation);
    }

    /**
     * The duration i is in milliseconds; callers in this class pass 300 and 200.
     */
    public static void fadeOut(View view, int i) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setFillBefore(true);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setDuration(i);
        alphaAnimation.setAnimationListener(new FadeAnimationListener(view,4));
        view.startAnimation(alphaAnimation);
    }

    /**
     * Returns true for an Integer obj. Otherwise, when the target is an ImageLoadTarget whose view
     * has the speaker icon's id, it posts a PracticeTask with code 4 on a Handler for the current
     * thread, and returns false.
     */
    @Override
    public final boolean b(Object obj, LoadTarget target) {
        if (obj instanceof Integer) {
            return true;
        }
        if ((target instanceof ImageLoadTarget) && ((ImageView) ((ImageLoadTarget) target).view).getId() == speakerIcon.getId()) {
            new Handler().post(new PracticeTask(this,4));
        }
        return false;
    }

    @Override
    public final void d(Object obj) {
        Drawable drawable = (Drawable) obj;
    }

    /**
     * Closes the database as soon as finishing starts, before the framework finish runs.
     */
    @Override
    public final void finish() {
        EntryDatabase entryDatabase = this.playbackController;
        if (entryDatabase != null) {
            entryDatabase.close();
        }
        super.finish();
    }

    /**
     * While a word is active, a confirmation dialog is shown whose positive button runs
     * DialogClickListener code 0; any exception from show is swallowed. With no active word, a
     * progress dialog is shown and handed to a BackgroundTask on a new thread.
     * setCancelable(false) means the back key cannot dismiss it.
     */
    @Override
    public final void onBackPressed() {
        if (this.currentIndex >= INITIAL_INDEX) {
            AlertDialog.Builder prompt = new AlertDialog.Builder(this);
            prompt.setMessage(R.string.finish_practice_in_future).setPositiveButton(R.string.leave_anyway, new DialogClickListener(this,0)).setNegativeButton(R.string.cancel_2, null);
            if (!isFinishing()) {
                try {
                    prompt.show();
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            return;
        }
        ProgressDialog lock = new ProgressDialog(this);
        lock.setMessage(getString(R.string.txt_please_wait));
        lock.show();
        lock.setCancelable(false);
        new Thread(new BackgroundTask(this,lock,0)).start();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        final int statusBarHeight;
        super.onCreate(bundle);
        setContentView(R.layout.activity_view_practice);

        // 67108864 is FLAG_TRANSLUCENT_STATUS, so the layout extends under the status bar; the
        // status_bar_fix view is then sized to the bar height to keep content below it.
        getWindow().setFlags(67108864, 67108864);
        View view = findViewById(R.id.status_bar_fix);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // getIdentifier returns 0 when the platform dimen is missing, and the height then falls
        // back to 84 px.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        } else {
            statusBarHeight = 84;
        }
        layoutParams.height = statusBarHeight;
        view.setVisibility(View.VISIBLE);
        backgroundView = (ImageView) findViewById(R.id.bg);
        // 3 is AudioManager.STREAM_MUSIC, so the volume keys adjust media volume on this screen.
        setVolumeControlStream(3);
        playbackController = new EntryDatabase(this,2);
        wordList = (ListView) findViewById(R.id.listview);
        wordList.setVisibility(View.GONE);
        wordList.setOnItemClickListener(new ItemClickListener(this, 3));
        soundPlayer = new AdController(this);

        // A purchase counts when either the intent flag or the stored PurchaseState says so.
        isPurchased = getIntent().getBooleanExtra("is_purchase", false) || PurchaseState.getInstance(this).purchased;
        displayImage = getIntent().getBooleanExtra("display_image", true);
        allowCrop = getIntent().getBooleanExtra("allow_crop", true);
        toolbarView = findViewById(R.id.toolbar);
        doneView = findViewById(R.id.btn_done);
        titleText = (TextView) findViewById(R.id.title);
        ImageView speaker = (ImageView) findViewById(R.id.speaker);
        speakerIcon = speaker;
        // The speaker gets a click handler only when images are shown and nothing is purchased.
        // Without images, the speaker and next-lesson button are hidden and the title is set in
        // bold.
        if (displayImage) {
            if (!isPurchased) {
                speaker.setOnClickListener(new PracticeClickListener(this,2));
            }
        } else {
            speaker.setVisibility(View.GONE);
            findViewById(R.id.btn_next_lesson).setVisibility(View.GONE);
            titleText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // An android_asset URI is passed through Uri.parse unchanged. Any other non-empty value is
        // treated as a file path and turned into a file URI. Null or empty falls back to the
        // theme's "listening" background.
        String filePath = this.getIntent().getStringExtra("background");
        if (filePath != null && !filePath.equals("")) {
            WordSplitter.loadImage(this, filePath.startsWith("file:///android_asset") ? Uri.parse(filePath).toString() : Uri.fromFile(new File(filePath)).toString(), backgroundView);
        } else {
            WordSplitter.loadBackground(this, ActivityTheme.getBackground(this, "listening"), backgroundView);
        }
        this.getIntent().getIntExtra("color", this.getResources().getColor(R.color.default_purple));
        isKid = this.getIntent().getBooleanExtra("is_kid", false);
        lesson = (EntryProLesson) this.getIntent().getSerializableExtra("entry");
        category = (EntryCateLib) this.getIntent().getSerializableExtra("cate");
        // Without extras, entries stays null, which leads to the message path at the end.
        if (this.getIntent().getExtras() != null) {
            entries = (ArrayList) this.getIntent().getExtras().getSerializable("entries");
        }
        // Drop entries that have no meaning note
        if (entries != null) {
            // Decrementing i after a removal rechecks the element that shifted into slot i. For
            // [A, B, C] with B blank, B is removed at i = 1, i drops to 0, and the next pass
            // checks C at index 1.
            for (int i = 0; i < entries.size(); i++) {
                if (((WordEntryPractice) entries.get(i)).getMeanNote().trim().equals("")) {
                    entries.remove(i);
                    i--;
                }
            }
        }
        ArrayList arrayList = entries;
        // The count is taken after blank entries are removed, so three entries with two blank
        // notes leave one and end in the message path.
        if (arrayList != null && arrayList.size() >= 2) {
            findViewById(R.id.btn_option).setOnClickListener(new PracticeClickListener(this,3));
            // The title falls back from the intent's "title" to the lesson's meaning, then to the
            // default short title.
            String stringExtra = this.getIntent().getStringExtra("title");
            if (stringExtra == null) {
                EntryProLesson dictionaryPro = lesson;
                if (dictionaryPro != null) {
                    stringExtra = dictionaryPro.getMean();
                } else {
                    stringExtra = this.getString(R.string.practice_listen_short);
                }
            }
            ((TextView) this.findViewById(R.id.txtTitle)).setText(stringExtra);

            // The screen starts on the list panel with the playground hidden.
            this.findViewById(R.id.content).setVisibility(View.VISIBLE);
            this.findViewById(R.id.playground).setVisibility(View.GONE);
            subtitleView = (TextView) findViewById(R.id.progress);
            (checkButton = (Button) findViewById(R.id.btn_1)).setText(R.string.txt_check);
            // btn_1 starts labelled Check; refreshWordList relabels it Shuffle.
            checkButton.setOnClickListener(new PracticeClickListener(this,4));
            (clearButton = (Button) findViewById(R.id.btn_2)).setVisibility(View.GONE);
            clearButton.setOnClickListener(new PracticeClickListener(this,5));
            findViewById(R.id.btn_skip).setOnClickListener(new ButtonClickListener(this,0));
            (answerInput = (EditText) findViewById(R.id.edtKeyword)).addTextChangedListener(new SearchTextWatcher(this, 0));
            statusText = (TextView) findViewById(R.id.txtSearch);
            (wordContainer = (DragableContainer) findViewById(R.id.word_container)).listener = this;
            findViewById(R.id.btn_play).setOnClickListener(new PracticeClickListener(this,6));
            // In packages whose name contains "bibo", the next-lesson button is hidden, though its
            // listener is still attached below.
            if (getPackageName().contains("bibo")) {
                findViewById(R.id.btn_next_lesson).setVisibility(View.GONE);
            }
            findViewById(R.id.btn_next_lesson).setOnClickListener(new PracticeClickListener(this,7));
            (backView = findViewById(R.id.btn_close)).setOnClickListener(new PracticeClickListener(this,0));
            doneView.setOnClickListener(new PracticeClickListener(this,1));
            // Each effect is created in its own try. When MediaPlayer.create returns null,
            // setVolume throws, the exception is caught, and the field stays null without
            // affecting the other effects.
            try {
                (tickSound = MediaPlayer.create(this, R.raw.whip)).setVolume(0.5f, 0.5f);
            } catch (Exception unused) {
            }
            try {
                (successSound = MediaPlayer.create(this, R.raw.magic_chime)).setVolume(0.5f, 0.5f);
            } catch (Exception unused2) {
            }
            try {
                (failSound = MediaPlayer.create(this, R.raw.notification)).setVolume(0.5f, 0.5f);
            } catch (Exception unused3) {
            }
            // Runs the check button's handler once at startup, as if the user had tapped it.
            checkButton.performClick();
            return;
        }
        // Reached when fewer than two usable entries remain; 2 fills the message's count, and the
        // HandlerCallback with code 7 handles the reply.
        WordSplitter.showMessage(getString(R.string.you_need_at_least_2_words, 2), this, new Handler(new HandlerCallback(this, 7)));
    }

    /**
     * Each MediaPlayer is released in its own try and nulled, so a failure releasing one does not
     * stop the rest.
     */
    @Override
    public final void onDestroy() {
        AdController al = soundPlayer;
        if (al != null) {
            al.release();
        }
        try {
            MediaPlayer mediaPlayer = successSound;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                successSound = null;
            }
        } catch (Exception unused) {
        }
        try {
            MediaPlayer mediaPlayer2 = failSound;
            if (mediaPlayer2 != null) {
                mediaPlayer2.release();
                failSound = null;
            }
        } catch (Exception unused2) {
        }
        try {
            MediaPlayer mediaPlayer3 = tickSound;
            if (mediaPlayer3 != null) {
                mediaPlayer3.release();
                tickSound = null;
            }
        } catch (Exception unused3) {
        }
        // Destroyed without finish (e.g. rotation): finish() has not closed the database.
        EntryDatabase entryDatabase = this.playbackController;
        if (entryDatabase != null) {
            entryDatabase.close();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (scheduled) {
            scheduleLoad(0);
        }
    }

    /**
     * Writes nothing to the bundle and does not call the superclass, so no view state is saved.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
    }

    /**
     * Shows filteredEntries in the list, e.g. four entries produce the num_words text with 4, or
     * hides the list and clear button when there are none. It then empties the chips, swaps the
     * playground for the list panel and sets currentIndex to -1, so the back key takes the
     * progress-dialog path.
     */
    public final void refreshWordList() {
        checkButton.setText(R.string.btn_shuffle);
        ArrayList arrayList = filteredEntries;
        if (arrayList.size() == 0) {
            clearButton.setVisibility(View.GONE);
            wordList.setVisibility(View.GONE);
            statusText.setText(R.string.no_word);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            wordList.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.num_words, arrayList.size()));
            SearchAdapter searchAdapter = wordAdapter;
            if (searchAdapter == null) {
                SearchAdapter searchAdapter2 = new SearchAdapter(this, arrayList);
                wordAdapter = searchAdapter2;
                wordList.setAdapter(searchAdapter2);
            } else {
                // An existing adapter is reused: its items list is emptied, refilled from the
                // current entries and then refreshed.
                searchAdapter.items.clear();
                searchAdapter.items.addAll(arrayList);
                wordAdapter.notifyDataSetChanged();
            }
        }
        wordContainer.removeAllViews();
        fadeIn(findViewById(R.id.content));
        fadeOut(findViewById(R.id.playground), 300);
        currentIndex = -1;
    }

    /**
     * Returns null when no word is active, i.e. currentIndex is -1 or beyond the end of
     * practiceWords.
     */
    public final WordEntryPractice getCurrentWord() {
        ArrayList arrayList = practiceWords;
        if (arrayList != null && currentIndex >= 0 && currentIndex <= arrayList.size() - 1) {
            return (WordEntryPractice) arrayList.get(currentIndex);
        }
        return null;
    }

    /**
     * i is a delay in milliseconds; selectSource passes 200 so the load runs after its 200 ms
     * fade-out.
     */
    public final void scheduleLoad(int i) {
        if (scheduled) return;
        scheduled = true;
        new Handler().postDelayed(new PracticeTask(this, 1), i);
    }

    /**
     * The correct word has its underscores removed and decides the join style. For "good morning",
     * the chips "good" and "morning" give " good morning", trimmed to "good morning". With no
     * current word the target is empty, so chip texts are joined without spaces.
     */
    public final void updateAnswerText() {
        WordEntryPractice cw = getCurrentWord();
        String correctWord = cw == null ? "" : cw.getWord().replace("_", "");
        ArrayList selected = selectedWords;
        String answer = "";
        if (selected != null && selected.size() != 0 && correctWord != null) {
            Iterator it = selected.iterator();
            while (it.hasNext()) {
                WordChip chip = (WordChip) it.next();
                // Phrases are joined with spaces, single words without
                if (correctWord.contains(" ")) {
                    answer = StringBuilderUtils.concat(answer, " ").append(chip.textView.getText().toString().trim()).toString();
                } else {
                    answer = StringBuilderUtils.builderOf(answer).append(chip.textView.getText().toString().trim()).toString();
                }
            }
            answer = answer.trim();
        }
        answerInput.setText(answer);
        answerInput.clearFocus();
        ActivityTheme.hideKeyboard(this, answerInput);
        // The done button is shown only while at least one chip is selected.
        doneView.setVisibility(selected.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * z picks the source: the filtered list when true, all entries when false. practiceWords is
     * filled before filteredEntries is cleared; clearing first would leave the filtered practice
     * empty.
     */
    public final void selectSource(boolean z) {
        practiceWords.clear();
        if (z) {
            practiceWords.addAll(filteredEntries);
        } else {
            practiceWords.addAll(entries);
        }
        fadeOut(findViewById(R.id.content), 200);
        currentIndex = -1;
        filteredEntries.clear();
        scheduleLoad(200);
    }
}
