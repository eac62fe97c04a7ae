/*
 * Runs a dialogue-practice screen: a list of GameWordEntry lines passed in the Intent, with the
 * current line highlighted, its audio clip played, and speech recognition used to score how well
 * the user says it. onCreate loads the entries, builds the adapter and schedules refresh.
 * startSpeechRecognition launches the system recognizer with request code 100, and
 * onActivityResult scores the reply against the line with an edit-distance ratio. It then saves a
 * 1–3 star score to speaking_tbl and, in modes 0 and 1, advances to the next line, plays its
 * segment and queues advanceHandler. playAudio keeps one MediaPlayer for the whole sound file and
 * seeks into it per line; finish and onDestroy release it.
 */
package com.evvibex;

import com.obtato.english.vocabulary.R;
import app.game.DialogClickHandler;
import app.game.DispatchTask;
import app.game.DismissClickListener;

import review.DialogClickListener;

import app.background.ImageLoader;
import app.background.AppUtils;

import app.reflect.LanguageUtils;

import remind.ConversationClickListener;
import remind.ConversationCallback;
import app.remind.ConversationAdapter;
import app.remind.RemindDbHelper;

import app.settings.HistoryItemClickListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.libs.entry.GameWordEntry;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends Activity {

    // for dialog
    public String character1, character2;

    /**
     * Raw list of GameWordEntry taken from the "entries" extra; it stays null when the extra is
     * absent, and onCreate then stops before building the adapter.
     */
    public ArrayList entries = null;
    public ConversationAdapter adapter;
    public ListView listView;

    public ImageView iconView;
    public TextView titleView, actionButton;

    /**
     * Index into the character chooser's items and the value the adapter receives; onCreate reads
     * it while it still holds 1.
     */
    public int mode = 1;

    public GameWordEntry currentEntry;
    public String soundFileName = "", soundFolderName = "";
    /**
     * Position of currentEntry in entries; the adapter's selectedIndex is kept equal to it.
     */
    public int currentIndex = 0;
    /**
     * A single player for the whole sound file, reused across lines by seeking; null means not yet
     * loaded or already released.
     */
    public MediaPlayer player;

    public ViewGroup adContainer;

    /**
     * Static, so it is shared by all instances: -1 means not yet checked, 0 means no recognizer
     * was found or the query failed, 1 means one was found.
     */
    public static int recognizerState = -1;

    public static void checkSpeechRecognizer(ConversationActivity activity) {

        // Once a recognizer has been found (state 1), it is not queried again; states -1 and 0 are
        // re-queried on every call.
        if (!(recognizerState == -1 || recognizerState == 0)) {
            return;
        }

        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
            if (activities.size() == 0) {
                recognizerState = 0;
            } else {
                recognizerState = 1;
            }

        } catch (Exception e) {
            recognizerState = 0;
        }
    }

    public static void showCharacterChooser(final ConversationActivity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.choose_character_title);

        // Item 0 names character2 and item 1 names character1, so the checked index activity.mode
        // lines up with the button text onCreate sets for modes 0 and 1.
        final CharSequence[] items = {activity.getString(R.string.choose_character) + " " + activity.character2, activity.getString(R.string.choose_character) + " " + activity.character1};

        builder.setSingleChoiceItems(items, activity.mode, new DialogClickListener(activity, items, 4));
        builder.show();
    }

    public final void showConfirmDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.speaking_no_recognizer);
        builder.setPositiveButton(getResources().getString(R.string.confirm_ok), new DialogClickHandler(this, 10));

        builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(17));
        builder.show();
    }

    /** Highlights the current line once the list is shown (DispatchTask 27, 200 ms after onCreate). */
    public static void refresh(ConversationActivity activity) {
        // It runs 200 ms after onCreate, when the activity may be closing or onCreate may have
        // returned before creating the adapter.
        if (activity.isFinishing() || activity.adapter == null) {
            return;
        }
        activity.adapter.selectedIndex = activity.currentIndex;
        activity.adapter.notifyDataSetChanged();
    }

    public final Handler advanceHandler = new Handler(new ConversationCallback(this, 1));

    public final void playAudio(int startTime) {

        // Later calls only seek the already-loaded file, so only the first call does file I/O;
        // startTime is in milliseconds.
        if (player != null) {
            player.seekTo(startTime);
            player.start();
            return;
        }

        player = new MediaPlayer();

        try {
            File soundFile = ImageLoader.findExistingFile(this, soundFolderName, soundFileName);

            if (soundFile != null) {
                FileInputStream inputStream = new FileInputStream(soundFile);
                try {
                    // The stream is closed in the finally block even if setDataSource throws, and
                    // the player keeps the descriptor it was handed.
                    player.setDataSource(inputStream.getFD());
                } finally {
                    inputStream.close();
                }

                player.prepare();
                player.seekTo(startTime);
                player.start();
            } else {
                // No file found: the unused player is released and nulled so a later call tries to
                // load again.
                player.release();
                player = null;
            }
        } catch (Exception e) {
            // Any failure while loading, preparing or starting leaves player null, so the next
            // call starts over.
            if (player != null) {
                player.release();
            }
            player = null;
        }
    }

    public final void startSpeechRecognition() {

        if (isFinishing()) return;

        // Checked first because the recognizer request is not sent offline; the user only sees a
        // toast.
        if (!AppUtils.isNetworkAvailable(this)) {
            LanguageUtils.showToast(this, R.string.no_network);
            return;
        }

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        String language = "en";

        // The recognition language follows the package name: "ko" if it contains "korean",
        // otherwise "en".
        if (getPackageName().contains("korean")) {
            language = "ko";
        }

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, language);
        intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, language);
        intent.putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES", new String[]{language});
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks for a single hypothesis, so the scoring loop in onActivityResult usually sees one
        // result.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        // currentEntry must already be set, which onCreate does only when entries were supplied.
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, currentEntry.getName());

        try {
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            // Launching failed, so availability is queried again, which moves recognizerState to 0
            // or 1.
            checkSpeechRecognizer(this);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if ((requestCode == 100) && (resultCode == RESULT_OK)) {

            if (data != null) {

                List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Punctuation is stripped before comparing: "How are you?" becomes "How are you".
                // The text keeps its case here, and only the edit-distance step lowercases.
                String targetText = this.currentEntry.getName().trim().replace("?", "").trim().replace("!", "").trim();

                if (results != null) {

                    // Keeps the highest-scoring hypothesis; if every score is 0, bestResult stays
                    // results.get(0).
                    double bestSimilarity = 0;
                    String bestResult = results.get(0);

                    for (int i = 0; i < results.size(); i++) {

                        String textFromSpeech = results.get(i);

                        double similarity;

                        String shortString = textFromSpeech;
                        String longString = targetText;

                        // Equal lengths also swap, putting targetText in shortString.
                        if (shortString.length() >= longString.length()) {
                            shortString = targetText;
                            longString = textFromSpeech;
                        }

                        // The similarity is (L − d) / L, where L is the longer length and d is the
                        // edit distance, so it lies in [0, 1].
                        int longerLength = longString.length();
                        if (longerLength == 0) {
                            similarity = 1; /* both strings are zero length */

                        } else {
                            String s1 = shortString.toLowerCase();
                            String s2 = longString.toLowerCase();

                            // A single-row Levenshtein table over the longer string. costs[j]
                            // holds the previous row, and lastValue carries the current row's left
                            // cell.
                            int[] costs = new int[s2.length() + 1];

                            for (int k = 0; k <= s1.length(); k++) {
                                int lastValue = k;
                                for (int j = 0; j <= s2.length(); j++) {

                                    if (k == 0) {
                                        // Row 0: turning the empty prefix into s2's first j
                                        // characters costs j insertions.
                                        costs[j] = j;
                                    } else {
                                        if (j > 0) {
                                            // The diagonal cell: a free match when the characters
                                            // are equal, otherwise one plus the smallest of
                                            // substitution, deletion and insertion.
                                            int newValue = costs[j - 1];
                                            if (s1.charAt(k - 1) != s2.charAt(j - 1))
                                                newValue = Math.min(Math.min(newValue, lastValue),
                                                        costs[j]) + 1;
                                            // Writes the finished current-row value one cell
                                            // behind, because costs[j] is still needed as the cell
                                            // above for this column.
                                            costs[j - 1] = lastValue;
                                            lastValue = newValue;
                                        }
                                    }
                                }

                                // Stores the last column, leaving costs[s2.length()] equal to the
                                // full edit distance after the final row.
                                if (k > 0) costs[s2.length()] = lastValue;
                            }

                            // Example: for "hello" and "hallo" the lengths are equal, so the
                            // target becomes shortString; d = 1 and L = 5, giving (5 − 1) / 5 =
                            // 0.8.
                            similarity = (longerLength - costs[s2.length()]) / (double) longerLength;
                        }

                        if (similarity > bestSimilarity) {
                            bestSimilarity = similarity;
                            bestResult = results.get(i);
                        }
                    }

                    // An exact, case-sensitive match earns 3 stars; "Hello" against "hello" scores
                    // 1.0 but still gets 2. A score of 0.4 or more gets 2 stars, and anything
                    // lower gets 1.
                    if (bestResult.equals(targetText)) {
                        this.currentEntry.setStar(3);
                    } else {

                        if (bestSimilarity >= 0.4 && bestSimilarity <= 1.0) {
                            this.currentEntry.setStar(2);
                        } else {
                            this.currentEntry.setStar(1);
                        }
                    }

                    RemindDbHelper remindDbHelper = new RemindDbHelper(this);
                    GameWordEntry entry = this.currentEntry;
                    // The star is already set on the in-memory entry; it is only persisted when
                    // the database is open.
                    if (entry != null && remindDbHelper.mDB != null) {
                        ContentValues values = new ContentValues();
                        values.put("item_id", Integer.valueOf(entry.getId()));
                        values.put("name", entry.getName());
                        values.put("star", Integer.valueOf(entry.getStar()));
                        // replace any earlier row for this word
                        synchronized ("c3.k") {
                            try {
                                remindDbHelper.mDB.delete("speaking_tbl", "name=?", new String[]{entry.getName()});
                                remindDbHelper.mDB.insert("speaking_tbl", null, values);
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }
                    this.adapter.notifyDataSetChanged();

                    if (this.mode == 0 || this.mode == 1) {

                        // Nothing happens on the last line; otherwise the index advances and the
                        // list highlight follows it.
                        if (this.currentIndex < this.entries.size() - 1) {
                            this.currentIndex += 1;
                            this.currentEntry = (GameWordEntry) this.entries.get(this.currentIndex);

                            this.adapter.selectedIndex = this.currentIndex;
                            this.adapter.notifyDataSetChanged();
                            this.currentEntry = (GameWordEntry) this.entries.get(this.currentIndex);

                            // Scrolls one row past the current line so that the line stays in
                            // view.
                            this.listView.smoothScrollToPosition(this.currentIndex + 1);
                            this.playAudio(this.currentEntry.getStartTime());
                            // Delays message 0 by the segment length (end minus start, in ms), so
                            // it arrives after this line's audio.
                            advanceHandler.sendEmptyMessageDelayed(0, this.currentEntry.getEndTime() - this.currentEntry.getStartTime());
                        }
                    }
                }
            }
        }

        // Called on every path, including other request codes and cancelled recognition.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Resets the shared static state so this screen re-queries availability.
        recognizerState = -1;

        setContentView(R.layout.conversation_activity);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        checkSpeechRecognizer(this);

        int statusBarColor = getResources().getColor(R.color.speaking_status_bar);
        Window window = this.getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);

        iconView = findViewById(R.id.closeButton);
        titleView = findViewById(R.id.titleView);
        listView = findViewById(R.id.listView);
        actionButton = findViewById(R.id.actionButton);
        actionButton.setOnClickListener(new ConversationClickListener(this, 0));

        character1 = getIntent().getStringExtra("EXTRA_CHARACTER_1");
        character2 = getIntent().getStringExtra("EXTRA_CHARACTER_2");
        soundFileName = getIntent().getStringExtra("EXTRA_FILE_SOUND_NAME");
        soundFolderName = getIntent().getStringExtra("EXTRA_FOLDER_SOUND_NAME");

        iconView.setOnClickListener(new ConversationClickListener(this, 1));

        titleView.setText(getIntent().getStringExtra("EXTRA_TITLE"));

        // mode still holds its initial 1 here, so the button names character1.
        switch (mode) {
            case 0:
                actionButton.setText(getString(R.string.choose_character) + " " + character2);
                break;
            case 1:
                actionButton.setText(getString(R.string.choose_character) + " " + character1);
                break;
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            entries = (ArrayList) getIntent().getExtras().getSerializable("entries");
        }

        if (entries == null) {
            // With no entries, onCreate returns before the adapter and currentEntry exist; refresh
            // checks for the null adapter.
            ImageLoader.showDialogWithHandler(R.string.no_data, this, new Handler(new ConversationCallback(this, 0)));
            return;
        }

        adapter = new ConversationAdapter(this, entries, character1, character2, mode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HistoryItemClickListener(this, 9));


        currentIndex = 0;
        currentEntry = (GameWordEntry) this.entries.get(0);


        listView.smoothScrollToPosition(currentIndex);

        // Delayed so that the list has been laid out before refresh marks the current line.
        new Handler().postDelayed(new DispatchTask(this, 27), 200);

        adContainer = findViewById(R.id.adContainer);
        ImageLoader.loadBannerAd(this, adContainer);
    }

    @Override
    public final void onResume() {

        // Re-queried on each resume, so a recognizer that appears while the screen is paused moves
        // the state from 0 to 1.
        checkSpeechRecognizer(this);

        super.onResume();
    }

    @Override
    public final void finish() {

        // finish and onDestroy both release the player and set it to null, so whichever runs
        // second skips the release.
        if (player != null) {

            try {
                player.release();
            } catch (Exception e) {
                // ignore
            }

            player = null;
        }

        super.finish();
    }

    @Override
    protected final void onDestroy() {

        if (player != null) {

            try {
                player.release();
            } catch (Exception e) {
                // ignore
            }

            player = null;
        }

        super.onDestroy();
    }
}
