/*
 * Runs a four-choice vocabulary quiz over the practice entries passed in the launching intent, in
 * a question style picked by the "mode" extra. Mode 1210 shows a word and asks for its meaning,
 * 1211 shows a meaning and asks for the word, and any other mode shows an example sentence with
 * the word blanked out. onCreate filters the entries, refuses to start with fewer than four, and
 * wires the views; reloadList fills practiceList and calls showQuestion, which picks three
 * distinct distractors and puts the correct answer in a random slot. onClick grades the tap and
 * schedules follow-up actions; goNext advances currentIndex or calls showResult, which lists
 * wrongWords and sets currentIndex back to -1.
 */
package com.libs.practice;

import app.ui2.MultiTypeAdapter;

import app.db.AppDatabase;

import app.background.ImageLoader;
import app.background.TtsHelper;
import app.background.VisibilityAnimationListener;
import app.background.AppUtils;

import app.reflect.LanguageUtils;

import app.practice.listeners.PracticeNavListener;
import app.practice.listeners.PracticeDelayedAction;
import app.practice.listeners.WordMessageHandler;
import app.practice.listeners.PracticeHintListener;
import app.practice.listeners.SaveAndExitTask;

import app.game.DialogClickHandler;
import app.settings.HistoryItemClickListener;
import app.vocabulary.ui.AnimationEndListener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.RequestListener;
import com.libs.common.ImageButtonAnswer;
import com.libs.entry.EntryCateLib;
import com.libs.entry.EntryProLesson;
import com.libs.entry.WordEntryPractice;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as the click listener for the four option buttons and as the Glide RequestListener handed
 * to loadImage and to the rounded lock-image load; both Glide callbacks return false, so Glide
 * still applies its own default handling of the loaded drawable or the failure.
 */
public class GamePracticeActivity extends AppCompatActivity implements View.OnClickListener, RequestListener<Drawable> {
    /**
     * Shows the right/wrong counts, rewritten from correctCount and wrongCount each time
     * showQuestion runs.
     */
    public TextView statsText;
    // flag to let image views to be cropped or not
    public boolean allowCrop;
    /**
     * Copies of the four option texts with underscores removed; their backgrounds turn green on
     * the correct answer, and in mode 1210 they become visible after a wrong answer.
     */
    public TextView answerLabel1, answerLabel2, answerLabel3, answerLabel4;
    /**
     * INVISIBLE while a mode 1210 question waits for an answer and made VISIBLE by onClick in that
     * mode; INVISIBLE from the start in mode 3.
     */
    public View answerContainer;
    /**
     * Holds the prompt: the display word in mode 1210, the meaning note in mode 1211.
     */
    public TextView wordText;
    /**
     * Holds the example sentence with the word replaced by underscores, used by every mode except
     * 1210 and 1211.
     */
    public TextView exampleText;
    /**
     * Set to "currentIndex/size" by showQuestion, so the first question reads "0/size".
     */
    public TextView progressText;

    /**
     * Pronunciation and type of the prompt word in mode 1210, hidden when the entry returns an
     * empty string.
     */
    public TextView proText;
    // current index of wordEntry
    public int currentIndex = -1;

    /**
     * Consecutive correct answers; a wrong answer or reloadList resets it to 0, and onClick
     * subtracts 100 ms per streak point from the delay before the next question.
     */
    public int streak = 0;

    // word data for course
    public EntryProLesson lesson;
    /**
     * Read from the "cate" extra in onCreate; no other code in this class reads it.
     */
    public EntryCateLib category;
    /**
     * Entry of the question on screen, assigned at the end of showQuestion so its sound can be
     * preloaded.
     */
    public WordEntryPractice currentPractice;
    /**
     * Text-to-speech fallback used by playWord when the entry cannot play its own sound; shut down
     * in onDestroy.
     */
    public TtsHelper soundHelper;

    /**
     * Either player stays null if creation fails in onCreate, so every start and release checks
     * for null first.
     */
    public MediaPlayer correctSound;
    public MediaPlayer wrongSound;

    // key image views
    public ImageView backgroundImage;
    /**
     * Option image slots, set to transparent by updateVisibility and goNext so a previous
     * question's images do not linger.
     */
    public ImageView optionImage1;
    public ImageView optionImage2;
    public ImageView optionImage3;
    public ImageView optionImage4;
    /**
     * In mode 1211 shows the prompt word's image to purchasers and an upgrade image to everyone
     * else; hidden in modes 1210 and 3 and whenever display_image is false.
     */
    public ImageView lockImage;
    /**
     * Slid left by its own width in goNext when moving to the next question.
     */
    public View cardView;
    /**
     * Starts GONE and is faded out by goNext and showResult if it was showing.
     */
    public View loadingView;
    /**
     * Shows the correct or incorrect label after a tap; showQuestion makes it INVISIBLE again.
     */
    public TextView feedbackText;

    // buttons
    public View favoriteButton;
    /**
     * Made visible only in mode 1210, where it gets a hint listener.
     */
    public ImageView speakerButton;


    // item layouts
    public View optionLayout1;
    /**
     * Option layouts are shown only in mode 1211 or when images are turned off; see
     * updateVisibility.
     */
    public View optionLayout2;
    public View optionLayout3;
    public View optionLayout4;

    // options showing
    public TextView optionText1, optionText2, optionText3, optionText4;
    /**
     * Pronunciation and type under each option, filled only outside mode 1210 and hidden by
     * showQuestion when empty.
     */
    public TextView optionProText1, optionProText2, optionProText3, optionProText4;
    /**
     * onClick compares each button's answerText with the correct answer; in modes 1210 and 3 the
     * same buttons also receive the option images through loadImage, which takes an ImageView.
     */
    public ImageButtonAnswer optionButton1, optionButton2, optionButton3, optionButton4;

    // stats
    public int wrongCount = 0;
    /**
     * Both counters are zeroed by reloadList and shown through statsText.
     */
    public int correctCount = 0;

    /**
     * Colour of option texts before answering; correctTextColor replaces it on the right option
     * after a tap.
     */
    public int defaultTextColor;
    public int correctTextColor;

    /**
     * Panel faded in by showResult at the end of a round.
     */
    public View resultPanel;
    /**
     * Panel faded out by showResult; starts GONE.
     */
    public View questionPanel;
    /**
     * Visible only when the finished round has at least one wrong answer.
     */
    public View retryButton;
    /**
     * Lists the missed words through resultAdapter; hidden when nothing was missed.
     */
    public ListView resultList;
    /**
     * Shows either the no-wrong message or the number of wrong words.
     */
    public TextView emptyText;

    // mode
    public int mode = 1211;
    /**
     * Question style from the "mode" extra, default 1211. Only 1210 and 1211 are tested by value;
     * every other value uses example sentences, and 3 additionally loads option images and hides
     * the lock image and answer area.
     */
    public boolean isKid = false;
    /**
     * True if the intent's is_purchase flag is set or LanguageUtils reports a pro user; it decides
     * the image path in loadImage and what the lock image shows.
     */
    public boolean isPurchased = false;
    /**
     * Created in onCreate and closed in both finish and onDestroy.
     */
    public AppDatabase countdownHelper;

    /**
     * Reset to 0 for every mode 1210 question.
     */
    public int hintState = 0;
    /**
     * Read by toggleOptionViews to show or hide the option texts and labels together.
     */
    public boolean showOptions = true;


    // show image or not
    public boolean displayImage = true;
    /**
     * Intent entries left after filtering in onCreate; at least four must remain so that
     * showQuestion can always find three distractors.
     */
    public ArrayList<WordEntryPractice> allEntries;
    public static final int defaultMode = 0;
    /**
     * Entries answered wrongly in the current round, each added at most once; they fill the result
     * list and seed a retry round.
     */
    public final ArrayList wrongWords = new ArrayList();
    /**
     * Entries of the current round; currentIndex indexes into it, and it is also the pool the
     * distractors are drawn from.
     */
    public final ArrayList practiceList = new ArrayList();


    /**
     * When fewer than four usable entries remain, a dialog is shown and the method returns before
     * buttons, option views, background and sounds are set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_practice);

        // translucent status bar, padded by a mock view of the status bar's height
        ArrayList items = AppUtils.items;
        // The status bar is drawn translucent over the content, so a placeholder view at the top
        // is given the status bar height to push content below it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View statusBarMock = findViewById(R.id.status_bar_mock);
        ViewGroup.LayoutParams params =  statusBarMock.getLayoutParams();
        // Used only when the system's "status_bar_height" dimension cannot be resolved.
        int statusBarHeight=84;
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId >0){
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        }
        // Changes the view's existing params object before the first layout pass, so no
        // setLayoutParams call is made.
        params.height = statusBarHeight;
        statusBarMock.setVisibility(View.VISIBLE);

        // init local variables
        countdownHelper = new AppDatabase(this, 2);
        // Both come from Serializable extras; lesson only supplies the fallback title when no
        // "title" extra is given.
        lesson = (EntryProLesson) getIntent().getSerializableExtra("entry");
        category = (EntryCateLib) getIntent().getSerializableExtra("cate");
        isPurchased = getIntent().getBooleanExtra("is_purchase", false);
        // A true is_purchase extra is kept as is; otherwise the stored pro status decides.
        if (!isPurchased){
            isPurchased = LanguageUtils.isProUser(this);
        }
        allowCrop = getIntent().getBooleanExtra("allow_crop", true);
        mode = getIntent().getIntExtra("mode", 1211);
        isKid = getIntent().getBooleanExtra("is_kid", false);


        // init views
        backgroundImage = findViewById(R.id.background_image);

        resultList = findViewById(R.id.resultList);
        resultList.setVisibility(View.GONE);
        // add OnClickListener
        resultList.setOnItemClickListener(new HistoryItemClickListener(this, 4));
        questionPanel = findViewById(R.id.layout_question_panel);
        questionPanel.setVisibility(View.GONE);


        // init link to volume button, control media volume
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // create tts lib
        soundHelper = new TtsHelper(this);

        getIntent().getIntExtra("color", getColor(R.color.light_red));

        defaultTextColor = getColor(R.color.black_inactive);
        correctTextColor = getColor(R.color.green_correct);

        // pre-process entry
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                // Entries are read from the extras bundle; they stay null if the intent carries no
                // extras, which the size check below treats as too few.
                allEntries = (ArrayList) getIntent().getExtras().getSerializable("entries");
            }
        }

        if (allEntries != null) {
            // modes 1210 and 1211 need a meaning, the others an example containing the word
            if (mode == 1210 || mode == 1211) {
                // Removing while walking forward: the i-- after remove makes the loop re-check
                // slot i, which now holds the next element. With [a(empty), b(empty)], a is
                // removed at i=0, i drops to -1 and returns to 0, so b is checked and removed too.
                for (int i = 0; i < allEntries.size(); i++) {
                    // Modes 1210 and 1211 both show or grade against the meaning note, so entries
                    // without one are dropped.
                    if (allEntries.get(i).getMeanNote().equals("")) {
                        allEntries.remove(i);
                        i--;
                    }
                }
            } else {
                for (int i = 0; i < allEntries.size(); i++) {
                    String example = allEntries.get(i).getExample_en();
                    if (example.equals("") || !example.contains(allEntries.get(i).getWord())) {
                        allEntries.remove(i);
                        i--;
                    }
                }

            }
        }

        // Four is the correct answer plus three distinct distractors.
        if (allEntries == null || allEntries.size() < 4) {
            // notify
            ImageLoader.showTextDialogWithHandler(getString(R.string.need_at_least_x_entries, 4), this, new Handler(new WordMessageHandler(this,1)));
            return;
        }

        // init buttons
        findViewById(R.id.back_button).setOnClickListener(new PracticeNavListener(this,0));

        // Each PracticeNavListener receives the activity and a numeric code that selects its
        // action; back, play, previous, skip, stop and retry use codes 0 to 5.
        findViewById(R.id.play_button).setOnClickListener(new PracticeNavListener(this,1));
        findViewById(R.id.pre_button).setOnClickListener(new PracticeNavListener(this,2));

        // set title
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            // Falls back to the lesson's meaning, and to the "unknown" string when no lesson was
            // passed.
            title = (lesson != null ? lesson.getMean() : getString(R.string.unknown));
        }
        ((TextView) findViewById(R.id.category_name)).setText(title);

        // init loading view
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.GONE);


        // hint
        findViewById(R.id.hint_button).setOnClickListener(new PracticeHintListener(this, 0));


        // init lay out of questions panel
        resultPanel = findViewById(R.id.layout_result_panel);
        resultPanel.setVisibility(View.GONE);

        // Card that goNext slides out between questions.
        cardView = findViewById(R.id.card_view);
        // show top corner menu
        findViewById(R.id.top_corner_menu).setVisibility(View.VISIBLE);

        // game control
        findViewById(R.id.skip_button).setOnClickListener(new PracticeNavListener(this,3));
        // stop button,
        findViewById(R.id.stop_button).setOnClickListener(new PracticeNavListener(this,4));

        retryButton = findViewById(R.id.retry_button);
        retryButton.setVisibility(View.GONE);
        // Retry starts hidden; showResult shows it only when wrongWords is not empty.
        retryButton.setOnClickListener(new PracticeNavListener(this,5));

        // All four buttons route to this activity's onClick, which checks their ids.
        optionButton1 = findViewById(R.id.option1);
        optionButton2 = findViewById(R.id.option2);
        optionButton3 = findViewById(R.id.option3);
        optionButton4 = findViewById(R.id.option4);
        optionButton1.setOnClickListener(this);
        optionButton2.setOnClickListener(this);
        optionButton3.setOnClickListener(this);
        optionButton4.setOnClickListener(this);

        // word text
        answerContainer = findViewById(R.id.answer_container);
        wordText = findViewById(R.id.word_text);
        exampleText = findViewById(R.id.example_text);
        proText = findViewById(R.id.pro_text);

        lockImage = findViewById(R.id.lock_image);
        // Mode 3 hides the lock image; modes 1210 and 1211 then set it themselves below.
        if (mode == 3) {
            lockImage.setVisibility(View.GONE);
        }

        // speaker button
        speakerButton = findViewById(R.id.speaker_button);
        speakerButton.setVisibility(View.GONE);
        favoriteButton = findViewById(R.id.favorite_button);
        favoriteButton.setVisibility(View.GONE);

        // Mode 1210 shows the word in bold and gets favourite and speaker buttons driven by hint
        // listener codes 1 and 2.
        if (mode == 1210) {
            wordText.setTypeface(wordText.getTypeface(), Typeface.BOLD);
            lockImage.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.VISIBLE);
            favoriteButton.setOnClickListener(new PracticeHintListener(this, 1));

            speakerButton.setVisibility(View.VISIBLE);

            speakerButton.setOnClickListener(new PracticeHintListener(this, 2));
        } else if (mode == 1211) {
            lockImage.setVisibility(View.VISIBLE);

            speakerButton.setVisibility(View.GONE);

            // The upgrade image is only clickable for non-purchasers; purchasers see the word's
            // image there instead.
            if (!isPurchased) {
                lockImage.setOnClickListener(new PracticeHintListener(this, 3));
            }
        } else if (mode == 3) {
            // Mode 3 keeps the answer area hidden for the whole round.
            answerContainer.setVisibility(View.INVISIBLE);
        }


        // init feed back text
        feedbackText = findViewById(R.id.feedback_text);
        feedbackText.setVisibility(View.INVISIBLE);
        // init progress texts
        progressText = findViewById(R.id.progress_text);
        statsText = findViewById(R.id.stats_text);

        // init image views, options
        optionImage1 = findViewById(R.id.option_image1);
        optionImage2 = findViewById(R.id.option_image2);
        optionImage3 = findViewById(R.id.option_image3);
        optionImage4 = findViewById(R.id.option_image4);


        // resize images
        if (mode == 1211) {
            // to keep ratio
            FrameLayout imageLayout1 = findViewById(R.id.layout_image1);
            FrameLayout imageLayout2 = findViewById(R.id.layout_image2);
            FrameLayout imageLayout3 = findViewById(R.id.layout_image3);
            FrameLayout imageLayout4 = findViewById(R.id.layout_image4);

            // One params object is modified and assigned to all four image layouts, so they share
            // the instance and the same height.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageLayout1.getLayoutParams();

            int ratio = 3;
            // resize image with ratio
            lp.height = lp.height * ratio / 4;
            imageLayout1.setLayoutParams(lp);
            imageLayout2.setLayoutParams(lp);
            imageLayout3.setLayoutParams(lp);
            imageLayout4.setLayoutParams(lp);

        }

        // init option texts
        answerLabel1 = findViewById(R.id.answer_label1);
        answerLabel2 = findViewById(R.id.answer_label2);
        answerLabel3 = findViewById(R.id.answer_label3);
        answerLabel4 = findViewById(R.id.answer_label4);


        optionText1 = findViewById(R.id.option_text1);
        optionText2 = findViewById(R.id.option_text2);
        optionText3 = findViewById(R.id.option_text3);
        optionText4 = findViewById(R.id.option_text4);

        optionLayout1 = findViewById(R.id.option_layout1);
        optionLayout2 = findViewById(R.id.option_layout2);
        optionLayout3 = findViewById(R.id.option_layout3);
        optionLayout4 = findViewById(R.id.option_layout4);

        optionProText1 = findViewById(R.id.pro_text1);
        optionProText2 = findViewById(R.id.pro_text2);
        optionProText3 = findViewById(R.id.pro_text3);
        optionProText4 = findViewById(R.id.pro_text4);

        // Must run after the option views above are found, since it touches all of them.
        updateVisibility();

        // empty text
        emptyText = findViewById(R.id.empty_text);

        displayImage = getIntent().getBooleanExtra("display_image", true);
        // Without images the lock image is hidden and the prompt uses the default bold typeface.
        if (!displayImage) {
            lockImage.setVisibility(View.GONE);
            wordText.setTypeface(Typeface.DEFAULT_BOLD);
        }

        String backgroundUrl = getIntent().getStringExtra("background");
        // A null or empty "background" extra falls back to the bundled "game" drawable.
        if (backgroundUrl == null || backgroundUrl.equals("")) {
            ImageLoader.loadFirestoreImageResource(this, AppUtils.getDrawableId(this, "game"), backgroundImage);
        } else {
            String imgUrl = "";
            // Asset URLs are used as they are; anything else is treated as a local file path and
            // turned into a file URI.
            if (backgroundUrl.startsWith("file:///android_asset")) {
                imgUrl = Uri.parse(backgroundUrl).toString();
            } else {
                imgUrl = Uri.fromFile(new File(backgroundUrl)).toString();
            }
            ImageLoader.loadFirestoreImage(this, imgUrl, backgroundImage);
        }
        // init sound
        try {
            // MediaPlayer.create returns null when it cannot create the player, so setVolume
            // throws, the catch swallows it and the field stays null.
            wrongSound = MediaPlayer.create(this, R.raw.incorrect);
            wrongSound.setVolume(0.5f, 0.5f);
        } catch (Exception ex) {

        }

        try {
            correctSound = MediaPlayer.create(this, R.raw.tada);
            correctSound.setVolume(0.5f, 0.5f);
        } catch (Exception ex) {

        }
    }

    /**
     * With images in a mode other than 1211, the text layouts are removed and the texts and labels
     * follow showOptions; otherwise the layouts are shown and the labels hidden. Both paths blank
     * the four option images.
     */
    public void updateVisibility() {
        if (mode != 1211 && displayImage) {
            toggleOptionViews();
            optionLayout1.setVisibility(View.GONE);
            optionLayout2.setVisibility(View.GONE);
            optionLayout3.setVisibility(View.GONE);
            optionLayout4.setVisibility(View.GONE);
        } else {
            optionLayout1.setVisibility(View.VISIBLE);
            optionLayout2.setVisibility(View.VISIBLE);
            optionLayout3.setVisibility(View.VISIBLE);
            optionLayout4.setVisibility(View.VISIBLE);
            answerLabel1.setVisibility(View.GONE);
            answerLabel2.setVisibility(View.GONE);
            answerLabel3.setVisibility(View.GONE);
            answerLabel4.setVisibility(View.GONE);
        }
        optionImage1.setImageResource(android.R.color.transparent);
        optionImage2.setImageResource(android.R.color.transparent);
        optionImage3.setImageResource(android.R.color.transparent);
        optionImage4.setImageResource(android.R.color.transparent);
    }

    /**
     * Starts a round and shows its first question. A retry uses only the missed words, topped up
     * to four from allEntries in list order; the top-up entries are asked as well, because
     * practiceList is both the question list and the distractor pool.
     */
    public void reloadList(boolean isRetry) {
        practiceList.clear();

        if (isRetry) {
            practiceList.addAll(wrongWords);
            // Example: two missed words w1 and w2 with allEntries [w1, a, b, c] gives w1 skipped,
            // then a and b added, for [w1, w2, a, b].
            if (practiceList.size() < 4) {
                Iterator iterator = allEntries.iterator();
                // make sure there are enough entries to pick the 4 options
                while (iterator.hasNext()) {
                    WordEntryPractice item = (WordEntryPractice) iterator.next();
                    if (!practiceList.contains(item)) {
                        practiceList.add(item);
                    }
                    if (practiceList.size() >= 4) {
                        break;
                    }
                }
            }
        } else {
            practiceList.addAll(allEntries);
        }
        correctCount = 0;
        wrongCount = 0;
        currentIndex = 0;
        // Cleared only after being copied into practiceList above; clearing first would leave a
        // retry round made of top-up entries only.
        wrongWords.clear();
        streak = 0;
        // now show first question
        showQuestion();
    }

    /**
     * Called only from updateVisibility, for the image layout in modes other than 1211.
     */
    public void toggleOptionViews() {
        if (showOptions) {
            optionText1.setVisibility(View.VISIBLE);
            optionText2.setVisibility(View.VISIBLE);
            optionText3.setVisibility(View.VISIBLE);
            optionText4.setVisibility(View.VISIBLE);

            answerLabel1.setVisibility(View.VISIBLE);
            answerLabel2.setVisibility(View.VISIBLE);
            answerLabel3.setVisibility(View.VISIBLE);
            answerLabel4.setVisibility(View.VISIBLE);
        } else {
            optionText1.setVisibility(View.GONE);
            optionText2.setVisibility(View.GONE);
            optionText3.setVisibility(View.GONE);
            optionText4.setVisibility(View.GONE);

            answerLabel1.setVisibility(View.GONE);
            answerLabel2.setVisibility(View.GONE);
            answerLabel3.setVisibility(View.GONE);
            answerLabel4.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false leaves error handling to Glide.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide put the drawable into the target itself.
        return false;
    }

    @Override
    public void finish() {
        // Closed here as well as in onDestroy, so both paths release it.
        if (countdownHelper != null) {
            countdownHelper.close();
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // A negative index means no question is in progress, either before the first one or after
        // showResult, so data is saved right away on a background thread behind a progress dialog
        // that cannot be cancelled.
        if (currentIndex < 0) {
            // start progress dialog
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.saving_data));
            progressDialog.show();
            progressDialog.setCancelable(false);
            new Thread(new SaveAndExitTask(this, progressDialog,0)).start();
            return;
        }
        // During a round, leaving needs confirmation; "yes" goes to DialogClickHandler code 7 and
        // "no" just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.save_and_exit_dialog)
                .setPositiveButton(R.string.yes_label, new DialogClickHandler(this,7))
                .setNegativeButton(R.string.no_label, null);
        builder.show();
    }

    /**
     * Grades a tap on one of the four options against the current entry and disables all four
     * until the next question.
     */
    @Override
    public void onClick(final View optionButton) {
        if (optionButton.getId() == R.id.option1 || optionButton.getId() == R.id.option2 || optionButton.getId() == R.id.option3 || optionButton.getId() == R.id.option4) {
            String optionWord = ((ImageButtonAnswer) optionButton).answerText;
            // After showResult sets currentIndex to -1, entry is null and a tap only disables the
            // buttons.
            WordEntryPractice entry = currentIndex >= 0 && currentIndex <= this.practiceList.size() - 1 ? (WordEntryPractice) this.practiceList.get(currentIndex) : null;
            if (entry != null) {

                // show feedback
                this.feedbackText.setVisibility(View.VISIBLE);

                // init instant delay
                int delay = entry.getWord().equals(entry.getSoundWord()) ? 700 : 500;

                // word to check
                String  correctAnswer = mode == 1210 ? entry.getMeanNote() : entry.getDisplayWord();
                boolean isCorrect = correctAnswer.equals(optionWord);
                if (isCorrect) {
                    // increase combo score
                    ++streak;

                    // increase the correct number
                    correctCount++;

                    // display feedback text

                    this.feedbackText.setText(getString(R.string.correct_label));
                    this.feedbackText.setTextColor(getColor(R.color.green_correct));


                    try {
                        if (correctSound != null) {
                            correctSound.start();
                        }
                    } catch (Exception ex) {

                    }
                    // a longer streak shortens the delay before the next question
                    int streakDelay = delay - (streak * 100);
                    // Per-entry counters are updated on the entry object itself.
                    entry.setNum_correct(entry.getNum_correct() + 1);

                    // Both branches post a delayed PracticeDelayedAction after 1500 ms, code 0 for
                    // a correct answer and code 1 for a wrong one.
                    new Handler().postDelayed(new PracticeDelayedAction(this,0), 1500);

                    // Example: base 500 with a streak of 3 gives 500 - 300 = 200 ms; a streak of 5
                    // gives 0, raised to 100 ms below.
                    delay = streakDelay;
                } else {
                    // reset combo score
                    streak = 0;
                    // increase the incorrect number
                    wrongCount++;

                    try {
                        if (wrongSound != null) {
                            wrongSound.start();
                        }
                    } catch (Exception ex) {

                    }
                    // Tapping wrong on the same entry again does not add a duplicate.
                    if (!wrongWords.contains(entry)) {
                        wrongWords.add(entry);
                    }

                    // display feedback text
                    this.feedbackText.setText(getString(R.string.incorrect_label));
                    this.feedbackText.setTextColor(getColor(R.color.red));


                    // Missed words are added to favourites unless the "AutoAddDifficultWord"
                    // preference is false; it is true by default.
                    SharedPreferences preferences = getSharedPreferences("MY_REF", MODE_PRIVATE);
                    boolean autoAddDifficult = preferences.getBoolean("AutoAddDifficultWord", true);
                    if (autoAddDifficult) {
                        entry.addItselfToFavorite(this);
                    }

                    entry.setNum_incorrect(entry.getNum_incorrect() + 1);

                    // In mode 1210 the labels are revealed after a wrong answer so every option's
                    // text can be read.
                    if (mode == 1210) {
                        answerLabel1.setVisibility(View.VISIBLE);
                        answerLabel2.setVisibility(View.VISIBLE);
                        answerLabel3.setVisibility(View.VISIBLE);
                        answerLabel4.setVisibility(View.VISIBLE);
                    }

                    new Handler().postDelayed(new PracticeDelayedAction(this,1), 1500);
                }

                // wait until correct feedback disappear
                if (mode != 1210) {
                    // Lower limit for the streak-shortened delay; on a wrong answer delay is still
                    // the 500 or 700 ms base.
                    if (delay < 100) {
                        delay = 100;
                    }
                    // Outside mode 1210, PracticeDelayedAction code 2 is posted after the computed
                    // delay.
                    new Handler().postDelayed(new PracticeDelayedAction(this,2), delay);
                } else {
                    // Mode 1210 posts no code 2 action and reveals the answer area instead.
                    answerContainer.setVisibility(View.VISIBLE);
                }

                // highlight correct answer
                if (optionButton1.answerText.equals(correctAnswer)) {
                    optionImage1.setImageResource(R.drawable.best_answer_star);
                    answerLabel1.setBackgroundResource(R.drawable.btn_rounded_green);
                    optionText1.setTextColor(correctTextColor);
                }
                if (optionButton2.answerText.equals(correctAnswer)) {
                    optionImage2.setImageResource(R.drawable.best_answer_star);
                    answerLabel2.setBackgroundResource(R.drawable.btn_rounded_green);
                    optionText2.setTextColor(correctTextColor);
                }
                if (optionButton3.answerText.equals(correctAnswer)) {
                    optionImage3.setImageResource(R.drawable.best_answer_star);
                    answerLabel3.setBackgroundResource(R.drawable.btn_rounded_green);
                    optionText3.setTextColor(correctTextColor);
                }
                if (optionButton4.answerText.equals(correctAnswer)) {
                    optionImage4.setImageResource(R.drawable.best_answer_star);
                    answerLabel4.setBackgroundResource(R.drawable.btn_rounded_green);
                    optionText4.setTextColor(correctTextColor);
                }
            }
            // disable all image click buttons
            optionButton1.setEnabled(false);
            optionButton2.setEnabled(false);
            optionButton3.setEnabled(false);
            optionButton4.setEnabled(false);
        }
    }

    /**
     * Ends a round by showing the result panel with the missed words and fading out the question
     * panel.
     */
    public void showResult() {
        // the game is over
        AppUtils.fadeOut(loadingView);
        if (wrongWords.size() == 0) {
            retryButton.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            emptyText.setText(R.string.you_got_no_wrong);
        } else {
            retryButton.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.you_got_x_wrong, wrongWords.size()));

            // The adapter is created once with wrongWords; later rounds reuse it and call
            // notifyDataSetChanged.
            if (resultAdapter == null) {
                resultAdapter = new MultiTypeAdapter(this, wrongWords);
                // create adapter
                resultList.setAdapter(resultAdapter);
            } else {
                ((ArrayList) resultAdapter.items).clear();
                ((ArrayList) resultAdapter.items).addAll(wrongWords);
                resultAdapter.notifyDataSetChanged();
            }
        }
        // -1 marks that no question is active; onBackPressed, onClick and playWord all test for
        // it.
        currentIndex = -1;
        fadeIn(resultPanel);
        fadeOut(questionPanel);
    }
    public MultiTypeAdapter resultAdapter;


    @Override
    public void onDestroy() {
        // soundHelper is always created in onCreate before the early return, so it is set here.
        soundHelper.shutdown();

        try {
            if (wrongSound != null) {
                // Fields are nulled after release so a later null check skips them.
                wrongSound.release();
                wrongSound = null;
            }
        } catch (Exception ex) {

        }
        try {
            if (correctSound != null) {
                correctSound.release();
                correctSound = null;
            }
        } catch (Exception ex) {

        }
        if (countdownHelper != null) {
            countdownHelper.close();
        }
        super.onDestroy();
    }

    /**
     * Prefers an image already stored under "my_images" for the word; otherwise asks the entry for
     * a path using the purchase and kid flags. The load goes through Glide with this activity as
     * listener, cropped only when allowCrop is set.
     */
    public void loadImage(WordEntryPractice option, ImageView optionImage) {
        File cachedFile = ImageLoader.findExistingFile(this, "my_images", option.getWord());
        String path;
        if (cachedFile == null || !cachedFile.exists()) {
            path = option.getImgPath_IncOnline(isPurchased, this,300, isKid);
        } else {
            path = cachedFile.getAbsolutePath();
        }
        ImageLoader.loadFirestoreImageWithGlide(allowCrop, this, path, optionImage, this);
    }

    /**
     * 500 ms fade from transparent to opaque; fill-after keeps the final alpha, and
     * VisibilityAnimationListener code 1 is attached to the view.
     */
    public static void fadeIn(View view) {
        if (view == null) {
            return;
        }
        Animation fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
        fadeInAnimation.setStartOffset(0);
        fadeInAnimation.setFillBefore(false);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setDuration(500L);
        fadeInAnimation.setAnimationListener(new VisibilityAnimationListener(view, 1));
        view.startAnimation(fadeInAnimation);
    }

    /**
     * 500 ms fade from opaque to transparent without fill-after; the view's visibility is handled
     * by VisibilityAnimationListener code 2.
     */
    public static void fadeOut(View view) {
        if (view == null)
            return;
        Animation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeOutAnimation.setFillBefore(true);
        fadeOutAnimation.setFillAfter(false);
        fadeOutAnimation.setDuration(500L);
        fadeOutAnimation.setAnimationListener(new VisibilityAnimationListener(view, 2));
        view.startAnimation(fadeOutAnimation);
    }

    /**
     * Plays the current entry's own sound, and uses text-to-speech on the sound word only when
     * playSoundOnly returns false.
     */
    public static void playWord(GamePracticeActivity activity) {
        if (!activity.isFinishing()) {
            ArrayList entries = activity.practiceList;
            if (entries != null) {
                // Does nothing when no question is active, such as after showResult set the index
                // to -1.
                if (activity.currentIndex >= 0 && activity.currentIndex <= entries.size() - 1) {
                    WordEntryPractice entry = (WordEntryPractice) entries.get(activity.currentIndex);
                    if (!entry.playSoundOnly(activity)) {
                        activity.soundHelper.speak(entry.getSoundWord());
                    }
                }
            }
        }
    }

    /**
     * Moves to the next question, or shows the results after the last one. With 5 entries, index 4
     * leads to showResult, while index 2 becomes 3 and the card slides out.
     */
    public static void goNext(GamePracticeActivity activity) {
        if (!activity.isFinishing()) {
            int size = activity.practiceList.size();
            if (activity.currentIndex >= size - 1) {
                activity.showResult();
            } else {
                if (activity.loadingView.getVisibility() == View.VISIBLE) {
                    AppUtils.fadeOut(activity.loadingView);
                }
                // The index is advanced before the slide animation starts, and
                // AnimationEndListener code 1 receives the end of that animation.
                ++activity.currentIndex;
                View cardView = activity.cardView;
                int cardViewWidth = activity.cardView.getWidth();
                cardView.animate()
                        .translationX(-cardViewWidth)
                        .setListener(new AnimationEndListener(activity,1));
                // Blanks the option images right away so the old pictures are not visible during
                // the slide.
                activity.optionImage1.setImageResource(android.R.color.transparent);
                activity.optionImage2.setImageResource(android.R.color.transparent);
                activity.optionImage3.setImageResource(android.R.color.transparent);
                activity.optionImage4.setImageResource(android.R.color.transparent);
            }
        }
    }

    /**
     * Resets the option styling, progress and stats, then fills the prompt and four options for
     * practiceList[currentIndex]. When currentIndex is -1 the labelled block is skipped but the
     * trailing delayed action still runs.
     */
    public void showQuestion() {
        if (!isFinishing()) {

            this.optionText1.setTextColor(this.defaultTextColor);
            this.optionText2.setTextColor(this.defaultTextColor);
            this.optionText3.setTextColor(this.defaultTextColor);
            this.optionText4.setTextColor(this.defaultTextColor);
            this.answerLabel1.setBackgroundResource(R.drawable.btn_rounded_green_inactive);
            this.answerLabel2.setBackgroundResource(R.drawable.btn_rounded_green_inactive);
            this.answerLabel3.setBackgroundResource(R.drawable.btn_rounded_green_inactive);
            this.answerLabel4.setBackgroundResource(R.drawable.btn_rounded_green_inactive);

            this.feedbackText.setVisibility(View.INVISIBLE);

            // Progress shows the zero-based index, so the first of 10 questions reads "0/10".
            this.progressText.setText(currentIndex+"/"+this.practiceList.size());

            this.statsText.setText(getString(R.string.right_wrong_label, correctCount, wrongCount));

            // Runs before the prompt is filled, so leftover images and label visibility are reset
            // first.
            updateVisibility();

            // leaving this block early still schedules the follow-up and preloads the sound
            question:
            if (!this.isFinishing() && !this.isDestroyed() && this.currentIndex >= 0) {
                final WordEntryPractice currentWord = (WordEntryPractice) this.practiceList.get(this.currentIndex);
                if (this.mode == 1210) {
                    // An empty pronunciation hides proText instead of showing an empty line.
                    if (!currentWord.getProAndTypeForDisplay().equals("")) {
                        this.proText.setText(currentWord.getProAndTypeForDisplay());
                        this.proText.setVisibility(View.VISIBLE);
                    } else {
                        this.proText.setVisibility(View.GONE);
                    }
                    this.wordText.setText(currentWord.getDisplayWord());
                    // Hidden until onClick reveals it in this mode.
                    this.answerContainer.setVisibility(View.INVISIBLE);
                    this.hintState = 0;
                } else if (this.mode == 1211) {
                    this.wordText.setText(currentWord.getMeanNote());
                } else {
                    String originalword = currentWord.getWord();
                    // Blanks both the word as written and its first-letter-capitalised form.
                    // Example: word "apple" in "Apple pie and apple juice" becomes "_______ pie
                    // and _______ juice".
                    String capitalizedWord = originalword.substring(0, 1).toUpperCase(Locale.ENGLISH) + originalword.substring(1);
                    String partlyBlanked = currentWord.getExample_en().replace(originalword, "_______");
                    String blankedExample = partlyBlanked.replace(capitalizedWord, "_______");
                    // When nothing was blanked, PracticeDelayedAction code 4 is posted after 320
                    // ms and "break question" leaves the block, skipping option setup; the code 3
                    // action and sound preload after the block still run.
                    if (blankedExample.equals(currentWord.getExample_en())) {
                        (new Handler())
                                .postDelayed(new PracticeDelayedAction(this, 4), 320L);
                        break question;
                    }

                    this.exampleText.setText(blankedExample);
                }

                // Distractors are drawn by retrying random picks until they differ, by equals,
                // from the current word and from each other; the four-entry minimum means every
                // loop can finish.
                Random random = new Random();

                WordEntryPractice firstOption;
                do {
                    firstOption = (WordEntryPractice) this.practiceList.get(random.nextInt(this.practiceList.size()));
                } while (firstOption.equals(currentWord));

                WordEntryPractice secondOption;
                do {
                    secondOption = (WordEntryPractice) this.practiceList.get(random.nextInt(this.practiceList.size()));
                } while (secondOption.equals(currentWord) || secondOption.equals(firstOption));

                WordEntryPractice thirdOption;
                do {
                    thirdOption = (WordEntryPractice) this.practiceList.get(random.nextInt(this.practiceList.size()));
                } while (thirdOption.equals(currentWord) || thirdOption.equals(firstOption) || thirdOption.equals(secondOption));

                // Slot 0 to 3 for the correct answer; the distractors fill the other slots in a
                // rotation. Example: 2 gives second, first, current, third.
                int correctPosition = random.nextInt(4);
                int currentMode;
                if (correctPosition != 0) {
                    if (correctPosition != 1) {
                        if (correctPosition != 2) {
                            // nextInt(4) returns 0 to 3, so reaching this test means the value is
                            // 3.
                            if (correctPosition == 3) {
                                // Mode 1210 fills the slots with meaning notes; the other modes
                                // use display words plus their pronunciation texts.
                                if (this.mode == 1210) {
                                    this.optionText1.setText(thirdOption.getMeanNote());
                                    this.optionText2.setText(firstOption.getMeanNote());
                                    this.optionText3.setText(secondOption.getMeanNote());
                                    this.optionText4.setText(currentWord.getMeanNote());
                                } else {
                                    this.optionText1.setText(thirdOption.getDisplayWord());
                                    this.optionText2.setText(firstOption.getDisplayWord());
                                    this.optionText3.setText(secondOption.getDisplayWord());
                                    this.optionText4.setText(currentWord.getDisplayWord());
                                    this.optionProText1.setText(thirdOption.getProAndTypeForDisplay());
                                    this.optionProText2.setText(firstOption.getProAndTypeForDisplay());
                                    this.optionProText3.setText(secondOption.getProAndTypeForDisplay());
                                    this.optionProText4.setText(currentWord.getProAndTypeForDisplay());
                                }

                                // Option images are loaded only in modes 1210 and 3.
                                currentMode = this.mode;
                                if (currentMode == 1210 || currentMode == 3) {
                                    this.loadImage(thirdOption, this.optionButton1);
                                    this.loadImage(firstOption, this.optionButton2);
                                    this.loadImage(secondOption, this.optionButton3);
                                    this.loadImage(currentWord, this.optionButton4);
                                }
                            }
                        } else {
                            if (this.mode == 1210) {
                                this.optionText1.setText(secondOption.getMeanNote());
                                this.optionText2.setText(firstOption.getMeanNote());
                                this.optionText3.setText(currentWord.getMeanNote());
                                this.optionText4.setText(thirdOption.getMeanNote());
                            } else {
                                this.optionText1.setText(secondOption.getDisplayWord());
                                this.optionText2.setText(firstOption.getDisplayWord());
                                this.optionText3.setText(currentWord.getDisplayWord());
                                this.optionText4.setText(thirdOption.getDisplayWord());
                                this.optionProText1.setText(secondOption.getProAndTypeForDisplay());
                                this.optionProText2.setText(firstOption.getProAndTypeForDisplay());
                                this.optionProText3.setText(currentWord.getProAndTypeForDisplay());
                                this.optionProText4.setText(thirdOption.getProAndTypeForDisplay());
                            }

                            currentMode = this.mode;
                            if (currentMode == 1210 || currentMode == 3) {
                                this.loadImage(secondOption, this.optionButton1);
                                this.loadImage(firstOption, this.optionButton2);
                                this.loadImage(currentWord, this.optionButton3);
                                this.loadImage(thirdOption, this.optionButton4);
                            }
                        }
                    } else {
                        if (this.mode == 1210) {
                            this.optionText1.setText(firstOption.getMeanNote());
                            this.optionText2.setText(currentWord.getMeanNote());
                            this.optionText3.setText(secondOption.getMeanNote());
                            this.optionText4.setText(thirdOption.getMeanNote());
                        } else {
                            this.optionText1.setText(firstOption.getDisplayWord());
                            this.optionText2.setText(currentWord.getDisplayWord());
                            this.optionText3.setText(secondOption.getDisplayWord());
                            this.optionText4.setText(thirdOption.getDisplayWord());
                            this.optionProText1.setText(firstOption.getProAndTypeForDisplay());
                            this.optionProText2.setText(currentWord.getProAndTypeForDisplay());
                            this.optionProText3.setText(secondOption.getProAndTypeForDisplay());
                            this.optionProText4.setText(thirdOption.getProAndTypeForDisplay());
                        }

                        currentMode = this.mode;
                        if (currentMode == 1210 || currentMode == 3) {
                            this.loadImage(firstOption, this.optionButton1);
                            this.loadImage(currentWord, this.optionButton2);
                            this.loadImage(secondOption, this.optionButton3);
                            this.loadImage(thirdOption, this.optionButton4);
                        }
                    }
                } else {
                    if (this.mode == 1210) {
                        this.optionText1.setText(currentWord.getMeanNote());
                        this.optionText2.setText(firstOption.getMeanNote());
                        this.optionText3.setText(secondOption.getMeanNote());
                        this.optionText4.setText(thirdOption.getMeanNote());
                    } else {
                        this.optionText1.setText(currentWord.getDisplayWord());
                        this.optionText2.setText(firstOption.getDisplayWord());
                        this.optionText3.setText(secondOption.getDisplayWord());
                        this.optionText4.setText(thirdOption.getDisplayWord());
                        this.optionProText1.setText(currentWord.getProAndTypeForDisplay());
                        this.optionProText2.setText(firstOption.getProAndTypeForDisplay());
                        this.optionProText3.setText(secondOption.getProAndTypeForDisplay());
                        this.optionProText4.setText(thirdOption.getProAndTypeForDisplay());
                    }

                    currentMode = this.mode;
                    if (currentMode == 1210 || currentMode == 3) {
                        this.loadImage(currentWord, this.optionButton1);
                        this.loadImage(firstOption, this.optionButton2);
                        this.loadImage(secondOption, this.optionButton3);
                        this.loadImage(thirdOption, this.optionButton4);
                    }
                }

                // In mode 1211 the lock image is set for each question: the word's own image for
                // purchasers, the upgrade image otherwise.
                if (this.mode == 1211) {
                    if (this.isPurchased) {
                        this.loadImage(currentWord, this.lockImage);
                    } else {
                        ImageLoader.loadRoundedImageResource(this, AppUtils.getDrawableId(this, "upgrade"), this.lockImage, this);
                    }
                }

                // answerText is taken from the text on screen with underscores removed, and
                // onClick compares it with the correct answer.
                this.optionButton1.answerText = this.optionText1.getText().toString().replace("_", "");
                this.optionButton2.answerText = this.optionText2.getText().toString().replace("_", "");
                this.optionButton3.answerText = this.optionText3.getText().toString().replace("_", "");
                this.optionButton4.answerText = this.optionText4.getText().toString().replace("_", "");
                // Labels show the same underscore-free text as the buttons' answerText.
                this.answerLabel1.setText(this.optionText1.getText().toString().replace("_", ""));
                this.answerLabel2.setText(this.optionText2.getText().toString().replace("_", ""));
                this.answerLabel3.setText(this.optionText3.getText().toString().replace("_", ""));
                this.answerLabel4.setText(this.optionText4.getText().toString().replace("_", ""));
                // An option with no pronunciation text has its line hidden instead of left blank.
                if (this.optionProText1.getText().length() == 0) {
                    this.optionProText1.setVisibility(View.GONE);
                } else {
                    this.optionProText1.setVisibility(View.VISIBLE);
                }

                if (this.optionProText2.getText().length() == 0) {
                   this. optionProText2.setVisibility(View.GONE);
                } else {
                   this. optionProText2.setVisibility(View.VISIBLE);
                }

                if (this.optionProText3.getText().length() == 0) {
                    this.optionProText3.setVisibility(View.GONE);
                } else {
                    this.optionProText3.setVisibility(View.VISIBLE);
                }

                if (this.optionProText4.getText().length() == 0) {
                    this.optionProText4.setVisibility(View.GONE);
                } else {
                    this.optionProText4.setVisibility(View.VISIBLE);
                }
            }

            (new Handler()).postDelayed(new PracticeDelayedAction(this, 3), 300L);
            // After scheduling PracticeDelayedAction code 3 for 300 ms, the current entry is
            // stored and its sound preloaded; WordMessageHandler code 0 handles the reply.
            if (!this.isFinishing()) {
                if (this.currentIndex >= 0) {
                    // Skipped when currentIndex is -1 or past the end, so currentPractice keeps
                    // its previous value.
                    if (this.currentIndex <= this.practiceList.size() - 1) {
                        this.currentPractice = (WordEntryPractice) this.practiceList.get(this.currentIndex);

                        this.currentPractice.preLoadSound(this, new Handler(
                                new WordMessageHandler(this, 0)));
                    }
                }
            }
        }
    }


}
