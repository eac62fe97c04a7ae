package app.settings;

import app.db.AppDatabase;
import app.task.DataLoadTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.libs.entry.WebserviceMess;
import com.obtato.english.vocabulary.entry.EntryProPlay;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Receives "add_favorite" for MainActivity (kind 0). "entries" (the words of a finished game) are
 * added to the favourite (remind) list by DataLoadTask message 8; a single "entry" (flash card
 * toggle) is added or removed by its favourite flag.
 */
public final class FavoriteReceiver extends BroadcastReceiver {
    public final int kind;

    public FavoriteReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Serializable entries = intent.getSerializableExtra("entries");
        if (entries instanceof ArrayList) {
            WebserviceMess mess = new WebserviceMess();
            mess.setMessId(8);
            mess.setData(entries);
            new DataLoadTask(context, null, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            return;
        }
        Serializable entry = intent.getSerializableExtra("entry");
        if (entry instanceof EntryProPlay) {
            EntryProPlay word = (EntryProPlay) entry;
            AppDatabase db = new AppDatabase(context, 0);
            if (word.isFavorite()) {
                db.addRemind(word);
            } else {
                db.removeRemind(word);
            }
            db.closeDatabase();
        }
    }
}
