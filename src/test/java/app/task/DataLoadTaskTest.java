/*
 * Runs DataLoadTask on a thread pool under Robolectric and checks what it posts back. Message 1
 * opens the word database and copies it again when the file is short; message 4 returns a lesson's
 * words, marked as favourites by matching id and class; and the "add_favorite" broadcast that
 * MainActivity receives adds or removes favourites. Each test starts from fresh storage and a new
 * LocalBroadcastManager. Tests wait by idling the main looper, where both replies and broadcasts
 * are delivered.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.background.ImageLoader;
import app.db.AppDatabase;
import app.db.WordDatabase;

import com.libs.entry.WebserviceMess;
import com.obtato.english.vocabulary.MainActivity;
import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.obtato.english.vocabulary.entry.LessonEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The rules under the lessons and words screens: the word database's copy, DataLoadTask's loads, favourites. */
@RunWith(RobolectricTestRunner.class)
public class DataLoadTaskTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void freshStorage() throws Exception {
        ImageLoader.rootDirs = ImageLoader.externalDirs = null; // storage dirs the process caches; a new test has new ones
        // LocalBroadcastManager keeps the application of the test that first asked for it and hands that to receivers
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Clearing the static singleton makes the next getInstance call build one around this
        // test's context.
        instance.set(null, null);
    }

    /**
     * Polls cond for up to 30 s; each round runs 100 ms of main-looper work and sleeps 10 ms so
     * background threads can progress. A timeout returns quietly and the caller's assertion
     * reports it.
     */
    static void until(BooleanSupplier cond) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; !cond.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Runs DataLoadTask message `id` as the screens do and returns what it posts to their handler. */
    WebserviceMess load(int id, Object data) throws InterruptedException {
        // A one-slot array lets the handler lambda hand its message out.
        Message[] got = new Message[1];
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(id);
        mess.setData(data);
        // Message.obtain copies the message, because the looper recycles the original once the
        // callback returns.
        new DataLoadTask(ctx, new Handler(Looper.getMainLooper(), m -> { got[0] = Message.obtain(m); return true; }), mess)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        until(() -> got[0] != null);
        // The reply must carry the request's id as its what.
        assertEquals(id, got[0].what);
        return (WebserviceMess) got[0].obj;
    }

    /**
     * Opens and closes the database on each call, so every poll reads the current favourites.
     */
    ArrayList<EntryProPlay> reminded() {
        AppDatabase db = new AppDatabase(ctx, 0);
        ArrayList<EntryProPlay> list = db.getRemindList();
        db.close();
        return list;
    }

    static EntryProPlay word(int id, int cls, String name) {
        EntryProPlay e = new EntryProPlay();
        e.setId(id);
        e.setCate_id(cls);
        e.setName(name);
        e.setMean("m");
        return e;
    }

    @Test
    public void wordDatabaseOpensOnlyAtItsFullSizeAndIsCopiedAgainWhenShort() throws Exception {
        // Fresh storage has no copy yet; load 1 reports code 200 and leaves the database open.
        assertFalse(WordDatabase.isDatabaseOpen(ctx));
        assertEquals(200, load(1, null).getErrorCode());
        assertTrue(WordDatabase.isDatabaseOpen(ctx));

        File db = ImageLoader.findExistingFile(ctx, "data", "allword.db");
        try (RandomAccessFile f = new RandomAccessFile(db, "rw")) {
            // Cutting the file short makes isDatabaseOpen reject it, and the next load 1 copies it
            // again.
            f.setLength(2_332_671);
        }
        assertFalse(WordDatabase.isDatabaseOpen(ctx));
        load(1, null);
        assertTrue(WordDatabase.isDatabaseOpen(ctx));
    }

    @Test
    public void lessonWordsAreMarkedByTheFavouriteWithTheSameIdAndClass() throws Exception {
        load(1, null);
        AppDatabase db = new AppDatabase(ctx, 0);
        db.addRemind(word(2, 6, "kind"));
        // Favourites match lesson words on id and class together: id 2 of class 6 marks the second
        // word, while id 1 of class 7 leaves the first word unmarked.
        db.addRemind(word(1, 7, "hobby")); // id 1 of another class is not "friend"
        db.close();
        LessonEntry lesson = new LessonEntry();
        lesson.setId(1);
        lesson.setCate_id(6);
        // Message 4 takes the lesson (id 1, class 6) as its data and returns that lesson's four
        // words.
        ArrayList<EntryProPlay> words = (ArrayList<EntryProPlay>) load(4, lesson).getData();
        assertEquals(4, words.size());
        assertFalse(words.get(0).isFavorite());
        assertTrue(words.get(1).isFavorite());
        assertFalse(words.get(2).isFavorite());
    }

    @Test
    public void addFavoriteBroadcastReachesMainAndAddsOrRemoves() throws Exception {
        // MainActivity must be set up so that its "add_favorite" receiver is registered.
        Robolectric.buildActivity(MainActivity.class).setup();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(ctx);
        EntryProPlay kind = word(2, 6, "kind");
        kind.setFavorite(true);
        // An entry sent with favorite true is added; the same entry sent with favorite false
        // removes it.
        broadcasts.sendBroadcast(new Intent("add_favorite").putExtra("entry", kind));
        until(() -> reminded().size() == 1);
        assertEquals("kind", reminded().get(0).getName());

        kind.setFavorite(false);
        broadcasts.sendBroadcast(new Intent("add_favorite").putExtra("entry", kind));
        until(() -> reminded().isEmpty());
        assertTrue(reminded().isEmpty());

        ArrayList<EntryProPlay> played = new ArrayList<>();
        played.add(word(9, 7, "hobby"));
        played.add(word(10, 7, "collect"));
        // An "entries" list adds all of its words at once.
        broadcasts.sendBroadcast(new Intent("add_favorite").putExtra("entries", played));
        until(() -> reminded().size() == 2);
        assertEquals(2, reminded().size());
    }
}
