/*
 * Shared base for the AndEngine word games. onCreate resets the static settings and score holders,
 * then reads the lesson, the word list and the flags from the intent. It filters the words by game
 * type, sets a time limit from the word count and starts a LoadingTask on a background thread; an
 * empty list or a missing lesson finishes the activity instead. Back presses go through
 * confirmExit, and finish hands a score back to the caller in test mode.
 */
package com.elvetra.tienganhlopx.games;

import callbacks.ProgressMessageRunnable;

import settings.GameSettings;

import utils.WordSplitter;
import utils.AdController;
import utils.ActivityTheme;

import database.EntryDatabase;

import gameparts.LoadingTask;

import becaui.HudPanel;

import constants.ColorConstants;

import controls.ControlPanel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.R;
import com.elvetra.tienganhlopx.games.beca.GameBecaActivity;
import com.elvetra.tienganhlopx.games.echnghetuvung.GameEchNgheTuVungActivity;
import com.elvetra.tienganhlopx.games.rensaro.GameRensaRoActivity;
import com.elvetra.tienganhlopx.games.rensaro3.GameRensaRo3Activity;
import com.elvetra.tienganhlopx.games.newfrog.NewFrogActivity;
import com.elvetra.tienganhlopx.games.jalverix.GameJalveRixActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.andengine.ui.activity.SimpleBaseGameActivity;

public abstract class LopXBaseGameActivity extends SimpleBaseGameActivity {

    public AdController adManager;
    public ArrayList entries;
    public EntryDatabase wordAudioPlayer;
    public EntryProLesson lesson;

    public String audioUrlPrefix = null;
    public boolean forTest = false;
    public boolean saveResult;
    public ProgressDialog progressDialog = null;

    /**
     * Returns early when the word's audio is already cached or no download file can be made. With
     * no prefix from the intent, the entry's own download URL is used. Otherwise the URL is the
     * prefix, a name built from four string resources through toSafeName, and the URL-encoded word
     * plus ".mp3". If encoding throws, a null URL is still handed to downloadFile.
     */
    public final void downloadWordAudio(GameWordEntry entry) {
        entry.getWord();
        File downloadFile;

        File audio = WordSplitter.getCachedFile(this, "audio", ActivityTheme.toSafeName(entry.getWord()));
        String sourceUrl;
        if (audio != null) {
            audio.getAbsolutePath();
            return;
        }
        File downloadedFile = WordSplitter.getDownloadFile(this, "audio", ActivityTheme.toSafeName(entry.getWord()));
        if (downloadedFile == null) {
            return;
        }
        if (audioUrlPrefix == null || audioUrlPrefix.equals("")) {
            sourceUrl = entry.getAudioUrlElveTraDownload();
            downloadFile = downloadedFile;
        } else {
            try {
                String encoded = URLEncoder.encode(entry.getWord(), "UTF-8");
                sourceUrl = audioUrlPrefix +
                        ActivityTheme.toSafeName(getString(R.string.cat) + getString(R.string.my_s) + getString(R.string.cky) + getString(R.string.last_g)) +
                        "&filename=" + encoded + ".mp3";
                downloadFile = downloadedFile;
            } catch (Exception e) {
                downloadFile = downloadedFile;
                sourceUrl = null;
            }
        }
        ActivityTheme.downloadFile(this, downloadFile, sourceUrl, 2000, "game");

    }

    /**
     * With saving off the activity just finishes. Otherwise the progress message is posted to the
     * UI thread and LoadingTask with 1 runs on a new thread instead of finishing here.
     */
    public final void confirmExit() {
        if (!this.saveResult) {
            finish();

        } else {
            String message = getString(R.string.msg_save_result);
            runOnUiThread(new ProgressMessageRunnable(5, this, message));
            new Thread(new LoadingTask(this, 1)).start();

        }
    }

    /**
     * A "result" extra with RESULT_OK is set only in test mode. GameBecaActivity reports
     * HudPanel.score, while GameEchNgheTuVungActivity and GameRensaRoActivity report
     * ControlPanel.result; other games set no result. Both values are static and are reset to 0 in
     * onCreate.
     */
    @Override
    public void finish() {
        if (this instanceof GameBecaActivity
                && this.forTest) {
            Intent intent = new Intent();
            intent.putExtra("result", HudPanel.score);
            setResult(Activity.RESULT_OK, intent);
        }

        if ((this instanceof GameEchNgheTuVungActivity
                || this instanceof GameRensaRoActivity)
                && this.forTest) {
            Intent intent = new Intent();
            intent.putExtra("result", ControlPanel.result);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ArrayList filteredEntries;
        super.onCreate(savedInstanceState);
        adManager = new AdController(this);

        // These fields are static, so they keep the previous game's values until they are reset
        // here at each start.
        GameSettings.lives = 3;
        GameSettings.speedFactor = 0.2f;
        GameSettings.speedBonus = 0.0f;


        HudPanel.score = 0;
        ControlPanel.result = 0;

        HudPanel.score = 0;
        this.audioUrlPrefix = getIntent().getStringExtra("PUT_URL_AUDIO_WORD");
        this.forTest = getIntent().getBooleanExtra("FOR_TEST", false);
        this.saveResult = getIntent().getBooleanExtra("save", true);
        this.lesson = (EntryProLesson) getIntent().getSerializableExtra("entry");
        this.entries = (ArrayList) getIntent().getSerializableExtra("entries");


        // NewFrogActivity keeps the list exactly as passed. Every other game gets a new list, so
        // for them entries is non-null after this block. Pairs of spaces in a name are reduced to
        // one before the checks, and names containing "/" are dropped.
        if (!(this instanceof NewFrogActivity)) {
            filteredEntries = new ArrayList();
            if (this.entries != null) {
                for (GameWordEntry entry : (ArrayList<GameWordEntry>) this.entries) {
                    entry.setName(entry.getName().replace("  ", " "));
                    if (!entry.getName().contains("/")) {
                        int nameLength = entry.getName().length();
                        int meanLength = entry.getMean().length();
                        // Names must be 1 to 200 characters and meanings too.
                        // GameEchNgheTuVungActivity and GameJalveRixActivity also accept an empty
                        // meaning.
                        if (nameLength <= 200 && meanLength <= 200 && nameLength != 0 && (meanLength != 0 || (this instanceof GameEchNgheTuVungActivity) || (this instanceof GameJalveRixActivity))) {
                            filteredEntries.add(entry);
                        }
                    }
                }
            }
            this.entries = filteredEntries;
        }

        // Finishing here returns before wordAudioPlayer is created, which is why onDestroy checks
        // it for null.
        if (this.entries == null || this.entries.size() == 0 || this.lesson == null) {
            finish();
            return;
        }
        this.wordAudioPlayer = new EntryDatabase(this, 2);

        if ((this instanceof GameEchNgheTuVungActivity)
                || (this instanceof GameRensaRo3Activity)
                || (this instanceof GameRensaRoActivity)) {

            // Drop entries whose name splits into more than 16 parts
            int index = 0;
            while (true) {
                int index2 = index;
                if (index2 >= this.entries.size()) {
                    break;
                }
                // After a removal the index steps back one, so the element that slid into this
                // slot is checked too. With [a, b, c] and b too long, b is removed at 1 and c
                // moves to 1. The index goes to 0 and then back to 1, so c is tested.
                if (WordSplitter.split(((GameWordEntry) this.entries.get(index2)).getName()).size() > 16) {
                    this.entries.remove(index2);
                    index2--;
                }
                index = index2 + 1;
            }
        }

        // Time budget grows with the number of words
        if (this instanceof NewFrogActivity)
            ColorConstants.timeLimit = 60 + this.entries.size() * 7;
        else
            ColorConstants.timeLimit = 30 + this.entries.size() * 4;
        // Starts loading on a background thread once the time limit is set. With 10 words the
        // limit is 60 + 70 = 130 for NewFrogActivity and 30 + 40 = 70 for the other games.
        new Thread(new LoadingTask(this, 0)).start();

    }

    @Override
    public final void onDestroy() {
        // adManager is set in every onCreate, but wordAudioPlayer stays null when onCreate
        // finished early, so both are checked.
        if (this.adManager != null) {
            this.adManager.release();
        }
        if (this.wordAudioPlayer != null) {
            this.wordAudioPlayer.close();
        }
        super.onDestroy();
    }

    /**
     * Left empty without calling super, so no state is kept for recreation.
     */
    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
    }
}
