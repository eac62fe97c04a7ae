/*
 * Base activity for the word games, built on AndEngine's SimpleBaseGameActivity. onCreate resets
 * the shared static game state and scores, and reads the lesson, entries and flags from the
 * intent. It then filters the entries to those the game can show, sizes Constants.gameDuration
 * from how many remain, and starts BackgroundSaveTask with mode 0; with no usable entries or no
 * lesson it finishes at once. Back presses go through saveAndExit, which either finishes directly
 * or shows a wait dialog and runs BackgroundSaveTask with mode 1. In test mode, finish hands the
 * static score back to the caller.
 */
package com.games;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.background.TtsHelper;
import app.db.AppDatabase;
import app.game.BackgroundSaveTask;
import app.quiz.ui.ScorePanel;

import game.scene.GameScene;

import shared.AccountDialogHolder;

import state.GameState;

import constants.Constants;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.games.beca.GameBecaActivity;
import com.games.echnghetuvung.GameEchNgheTuVungActivity;
import com.games.rensaro.GameRensaRoActivity;
import com.games.rensaro3.GameRensaRo3Activity;
import com.games.newfrog.NewFrogActivity;
import com.games.jalverix.GameJalveRixActivity;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.andengine.ui.activity.SimpleBaseGameActivity;

public abstract class LopXBaseGameActivity extends SimpleBaseGameActivity {
    public String audioUrl = null;
    public AppDatabase database;
    public ArrayList entries;
    public boolean forTest = false;
    public EntryProLesson lesson;
    public ProgressDialog progressDialog = null;
    public boolean saveResults;
    public TtsHelper ttsHelper;

    /**
     * Audio is cached under the md5 hex of the word, and an existing file means nothing is
     * downloaded.
     */
    public final void downloadAudio(GameWordEntry entry) {
        entry.getWord();
        File file = ImageLoader.findExistingFile(this, "audio", AppUtils.md5Hex(entry.getWord()));
        if (file == null) {
            file = ImageLoader.getCacheFile(this, "audio", AppUtils.md5Hex(entry.getWord()));
            if (file == null) {
                return;
            }
            String url;
            // With no audio base URL from the intent, the entry supplies its own download URL.
            // Otherwise the URL is built from audioUrl, an md5 of four string resources, and the
            // URL-encoded word plus .mp3.
            if (audioUrl == null || audioUrl.equals("")) {
                url = entry.getAudioUrlKalaDownload();
            } else {
                url = null;
                try {
                    url = URLEncoder.encode(entry.getWord(), "UTF-8");
                    url = audioUrl + AppUtils.md5Hex(this.getString(R.string.path_get_day)
                            + this.getString(R.string.keysalt_word)
                            + this.getString(R.string.keysalt_start)
                            + this.getString(R.string.keysalt_end)) + "&filename=" + url + ".mp3";
                } catch (Exception e) {
                    url = null;
                }
            }
            AppUtils.downloadFile(this, file, url, 2000, "game");
        } else {
            file.getAbsolutePath();
        }
    }

    public final void saveAndExit() {
        // When the intent passed save as false, the game closes without the wait dialog or the
        // background save.
        if (!saveResults) {
            finish();
            return;
        }
        // The dialog is posted to the UI thread, so saveAndExit can also be called from a game
        // thread.
        runOnUiThread(new AccountDialogHolder(7, this, this.getString(R.string.txt_wait)));
        new Thread(new BackgroundSaveTask(this, 1)).start();
    }

    @Override
    public void finish() {
        // In test mode only GameBecaActivity (GameScene score) and GameRensaRoActivity or
        // GameEchNgheTuVungActivity (ScorePanel score) return a result; other subclasses set none.
        if (this instanceof GameBecaActivity && forTest) {
            final Intent intent = new Intent();
            intent.putExtra("result", GameScene.score);
            setResult(Activity.RESULT_OK, intent);
        }
        if ((this instanceof GameRensaRoActivity || this instanceof GameEchNgheTuVungActivity) && forTest) {
            final Intent intent = new Intent();
            intent.putExtra("result", ScorePanel.score);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ttsHelper = new TtsHelper(this);
        // These statics are shared with the scenes, so each game starts with 3 lives, speed 0, a
        // speed step of 0.2 and zero scores.
        GameState.lives = 3;
        GameState.speedStep = 0.2f;
        GameState.speed = 0.0f;
        GameScene.score = 0;
        ScorePanel.score = 0;
        GameScene.score = 0;
        audioUrl = this.getIntent().getStringExtra("PUT_URL_AUDIO_WORD");
        forTest = this.getIntent().getBooleanExtra("FOR_TEST", false);
        saveResults = getIntent().getBooleanExtra("save", true);
        lesson = (EntryProLesson) this.getIntent().getSerializableExtra("entry");
        // The unfiltered list is what NewFrogActivity keeps, since it skips the filter below.
        ArrayList keptEntries = (ArrayList) this.getIntent().getSerializableExtra("entries");
        entries = keptEntries;
        final boolean isFrog = this instanceof NewFrogActivity;
        if (!isFrog) {
            // Keep only entries whose name and meaning fit the games
            keptEntries = new ArrayList();
            ArrayList<GameWordEntry> receivedEntries = entries;
            if (receivedEntries != null) {
                for (GameWordEntry entry : receivedEntries) {
                    // The entry's own name is rewritten, and a single pass collapses pairs only,
                    // so three spaces become two.
                    entry.setName(entry.getName().replace("  ", " "));
                    // Entries with a slash, a name or meaning over 200 characters, or an empty
                    // name are skipped; an empty meaning is allowed only for
                    // GameEchNgheTuVungActivity and GameJalveRixActivity.
                    if (entry.getName().contains("/")) {
                        continue;
                    }
                    int wordLength = entry.getName().length();
                    int meanLength = entry.getMean().length();
                    if (wordLength > 200 || meanLength > 200) {
                        continue;
                    }
                    if (wordLength == 0) {
                        continue;
                    }
                    if (meanLength == 0 && !(this instanceof GameEchNgheTuVungActivity)) {
                        if (!(this instanceof GameJalveRixActivity)) {
                            continue;
                        }
                    }
                    keptEntries.add(entry);
                }
            }
        }
        entries = keptEntries;
        // Finishing here also goes through finish, which in test mode returns the score of 0 that
        // was just reset.
        if (entries == null || entries.size() == 0 || lesson == null) {
            finish();
        } else {
            database = new AppDatabase(this, 2);
            if (this instanceof GameEchNgheTuVungActivity
                    || this instanceof GameRensaRoActivity
                    || this instanceof GameRensaRo3Activity) {
                int i = 0;
                // Removing at i and stepping back keeps the index on the next element. For
                // example, with entries A, B and C where B splits into 17 words, B is removed at
                // i=1 and C is then checked at i=1.
                while (i < entries.size()) {
                    if (ImageLoader.splitWords(((GameWordEntry) entries.get(i)).getName()).size() > 16) {
                        entries.remove(i);
                        i--;
                    }
                    i++;
                }
            }
            if (isFrog) {
                // For example, 10 remaining entries give 10*7+60 = 130 for the frog game and
                // 10*4+30 = 70 for the others.
                Constants.gameDuration = entries.size() * 7 + 60;
            } else {
                Constants.gameDuration = entries.size() * 4 + 30;
            }
            new Thread(new BackgroundSaveTask(this, 0)).start();
        }
    }

    @Override
    public final void onDestroy() {
        // The TTS helper and database are released only if onCreate created them; the database
        // stays null when onCreate finished early.
        TtsHelper tts = ttsHelper;
        if (tts != null) {
            tts.shutdown();
        }
        AppDatabase database = this.database;
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    /**
     * The body is empty, so the superclass never stores state for recreation.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }
}
