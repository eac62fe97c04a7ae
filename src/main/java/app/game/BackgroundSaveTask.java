/*
 * Runs database work for a game activity off the UI thread. Mode 0 only loads the stored status of
 * the activity's words. Any other mode saves the words that were played or starred, refreshes
 * lesson and category progress, and may broadcast the entries for the favorites list. It then
 * hands back to the UI thread through a DispatchTask.
 */
package app.game;

import app.background.ImageLoader;
import app.db.AppDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.games.LopXBaseGameActivity;
import com.libs.entry.GameWordEntry;
import com.libs.entry.WordEntryBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class BackgroundSaveTask implements Runnable {
    /**
     * 0 means load; any other value means save.
     */
    public final int mode;
    public final LopXBaseGameActivity activity;

    public BackgroundSaveTask(LopXBaseGameActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LopXBaseGameActivity game;
        switch (mode) {
            case 0: {
                game = this.activity;
                game.database.loadWordStatus(game.entries, game.lesson.getId(), game.lesson.getCate_id());
                break;
            }
            default: {
                game = this.activity;
                AppDatabase db = game.database;
                ArrayList entries = game.entries;
                if (entries != null) {
                    // The lock is the string literal "LibDB", so these updates are serialized
                    // against any other block that synchronizes on the same literal.
                    synchronized ("LibDB") {
                        if (db.database != null) {
                            Iterator iterator = entries.iterator();
                            while (iterator.hasNext()) {
                                WordEntryBase entry = (GameWordEntry) iterator.next();
                                // Only words that were played or starred are written back
                                if (entry.getNum_correct() <= 0 && entry.getNum_incorrect() <= 0
                                        && entry.getStar() <= 0) {
                                    continue;
                                }
                                ContentValues values = AppDatabase.wordToValues(entry);
                                try {
                                    // The order must match the placeholders in the where clause:
                                    // category id, lesson id, then word name.
                                    String[] args = {"" + entry.getCate_id(), "" + entry.getLesson_id(), entry.getWord()};
                                    db.database.update("word_tbl", values, "cate_id=? AND lesson_id=? AND name=?", args);
                                } catch (Exception e) {
                                    String message = "updateGameWordEntries\n" + e;
                                    ImageLoader.writeLog((Context) ((WeakReference) db.context).get(), "LibDB", message);
                                }
                            }
                        }
                    }
                }
                // A real lesson id updates that lesson and its category. A negative id with a
                // valid category recomputes every lesson in that category. If both are negative,
                // no progress is updated.
                if (this.activity.lesson.getId() >= 0) {
                    game.database.updateLessonProgress(game.lesson);
                    game.database.updateCateProgress(game.lesson.getCate_id());
                } else if (this.activity.lesson.getCate_id() >= 0) {
                    game.database.updateAllLessonProgress(game.lesson.getCate_id());
                    game.database.updateCateProgress(game.lesson.getCate_id());
                }
                // When the preference is unset this defaults to true, so entries are broadcast.
                if (this.activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("AUTO_ADD_REMIND_IN_GAME", true)) {
                    Intent intent = new Intent("add_favorite");
                    intent.putExtra("entries", this.activity.entries);
                    LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
                }
                // For fewer than 50 entries, or none, the thread waits 500 ms before posting back
                // to the UI, so that step never follows too quickly.
                if (this.activity.entries == null || this.activity.entries.size() < 50) {
                    try {
                        Thread.sleep(500L);
                    } catch (Exception e) {
                    }
                }
                // Only the save path posts a DispatchTask back to the UI thread; mode 0 returns
                // without one.
                this.activity.runOnUiThread(new DispatchTask(this, 0));
                break;
            }
        }
    }
}
