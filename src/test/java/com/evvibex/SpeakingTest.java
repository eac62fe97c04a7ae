/*
 * Robolectric tests that drive the speaking list, the record dialog and the conversation screen
 * with clicks and looper idling, then check recorder state, shared preferences and database rows.
 * Tests that use speech register a recognizer activity first, and the recognizer's answer is
 * handed back with receiveResult instead of a real recognition. Database writes are polled after a
 * click, because the rows can be written only after the click returns. Every test resets the image
 * loader's cached storage roots first, so file paths come from that test's own environment.
 */
package com.evvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.libs.practice.PracticeTest.idle;
import static com.libs.practice.PracticeTest.lesson;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListView;

import app.background.ImageLoader;
import app.remind.RemindDbHelper;

import app.db.AppDatabase;
import app.remind.WordListFragment;
import app.remind.WordRowView;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;
import com.obtato.english.vocabulary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpeakingTest {

    /** Each test has its own storage: drop the storage roots that an earlier test's run cached. */
    @Before
    public void freshStorage() {
        ImageLoader.rootDirs = null;
        ImageLoader.externalDirs = null;
    }

    /**
     * Builds entries with ids 0, 1, … in argument order and the mean "mean of <name>", all in
     * category 6 and lesson 1, which are the lesson_tbl and cate_tbl rows the first test reads
     * back.
     */
    static ArrayList<GameWordEntry> words(String... names) {
        ArrayList<GameWordEntry> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            GameWordEntry e = new GameWordEntry();
            e.setId(i);
            e.setName(names[i]);
            e.setMean("mean of " + names[i]);
            e.setCate_id(6);
            e.setLesson_id(1);
            list.add(e);
        }
        return list;
    }

    /**
     * Returns the star of the first word_tbl row with that name, or -1 when there is no row, so a
     * polling loop can tell "not saved yet" from a saved value; the cursor and database are closed
     * on each call so repeated polls leave nothing open.
     */
    static int savedStar(Context ctx, String word) {
        AppDatabase db = new AppDatabase(ctx, 2);
        Cursor c = db.database.rawQuery("SELECT star FROM word_tbl WHERE name=?", new String[]{word});
        int n = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        db.close();
        return n;
    }

    /** A recognizer activity on the device. */
    static void addRecognizer(Context ctx) {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech.host";
        recognizer.activityInfo.name = "speech.host.Recognize";
        // Without this entry the shadow package manager resolves no activity for the speech
        // action, so a screen that looks for a recognizer would find none.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
    }

    @Test
    public void speakingListRecordsScoresARecognisedWordSavesAndLeaves() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Granting RECORD_AUDIO lets the row start recording without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        addRecognizer(ctx);

        Intent intent = new Intent(ctx, SpeakingActivity.class).putExtra("entries", words("cat", "dog")).putExtra("entry", lesson());
        SpeakingActivity a = Robolectric.buildActivity(SpeakingActivity.class, intent).setup().get();
        // Lets the fragment fill and lay out its list, so getChildAt returns real rows.
        idle(500);
        ListView list = a.findViewById(R.id.fragment_word_list_id);
        assertEquals(2, list.getAdapter().getCount());
        // The first laid-out row, which the rest of the test treats as cat's.
        WordRowView row = (WordRowView) list.getChildAt(0);

        // record "cat": the recorder runs for 3600 ms, then the row offers playback
        row.recordLayout.performClick();
        idle(300);
        WordListFragment fragment = (WordListFragment) a.getSupportFragmentManager().findFragmentByTag("fragment");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(fragment.adapter.recorder).getState());
        // With the 300 ms already run, the clock is at 3900 ms, past the recorder's 3600 ms timed
        // stop.
        idle(3600);
        assertEquals(View.VISIBLE, row.playLayout.getVisibility());
        // The recorded flag is stored under "IS_RECORDED_EXAMPLE" followed by the word's name.
        assertTrue(a.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("IS_RECORDED_EXAMPLEcat", false));

        // say it: the recognizer's result comes back as request 100 and is scored
        row.findViewById(R.id.row_content).performClick();
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // The result carries a single candidate equal to the word, so the match is exact.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("cat"))));
        GameWordEntry cat = fragment.currentEntry;
        // Only a lower bound is fixed; the expected values below are all derived from this star.
        assertTrue(cat.getStar() >= 4);
        // Polls for up to 30 × 100 ms until the stored star equals the one in memory.
        for (int i = 0; i < 30 && savedStar(ctx, "cat") != cat.getStar(); i++) idle(100);
        assertEquals(cat.getStar(), savedStar(ctx, "cat"));

        // leaving saves the lesson's and the class's progress: of the lesson's two stored words cat has
        // 1 correct (its recording) and its stars: game 1/(2*5), speaking stars/(4.5*2), weighted 2:1
        a.findViewById(R.id.closeButton).performClick();
        // Closing saves before the activity finishes, so this waits up to 50 × 100 ms.
        for (int i = 0; i < 50 && !a.isFinishing(); i++) idle(100);
        assertTrue(a.isFinishing());
        AppDatabase db = new AppDatabase(ctx, 2);
        Cursor c = db.database.rawQuery("SELECT star, percent_game, percent_speaking, percent FROM lesson_tbl WHERE id=1 AND cate_id=6", null);
        assertTrue(c.moveToFirst());
        // 9 is 4.5 × 2; with 4 stars, 4 / 9 × 100 = 44.4, which truncates to 44.
        int speaking = (int) (cat.getStar() / 9.0 * 100);
        assertEquals(cat.getStar(), c.getInt(0));
        // One correct of the lesson's two words, scored out of 2 × 5: 1 / 10 = 10 %.
        assertEquals(10, c.getInt(1));
        assertEquals(speaking, c.getInt(2));
        // Speaking weighted once and game twice, using the untruncated speaking value: with 4
        // stars (44.44 + 2 × 10) / 3 = 21.48, stored as 21.
        int percent = (int) ((cat.getStar() / 9.0 * 100 + 20) / 3);
        assertEquals(percent, c.getInt(3));
        c.close();
        c = db.database.rawQuery("SELECT percent, star FROM cate_tbl WHERE id=6", null);
        assertTrue(c.moveToFirst());
        // The class row carries the same percent and star as the lesson row.
        assertEquals(percent, c.getInt(0));
        assertEquals(cat.getStar(), c.getInt(1));
        c.close();
        db.close();
    }

    @Test
    public void recordingStoppedByTheUserDropsItsTimedStop() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(ctx, SpeakingActivity.class).putExtra("entries", words("cat", "dog")).putExtra("entry", lesson());
        SpeakingActivity a = Robolectric.buildActivity(SpeakingActivity.class, intent).setup().get();
        idle(500);
        WordRowView row = (WordRowView) ((ListView) a.findViewById(R.id.fragment_word_list_id)).getChildAt(0);
        WordListFragment fragment = (WordListFragment) a.getSupportFragmentManager().findFragmentByTag("fragment");
        // "cat" is stopped after a second and recorded again; the first one's stop at 3700 ms leaves the second running
        row.recordLayout.performClick();
        // Recording runs for 1000 ms and is then stopped and started again.
        idle(1000);
        row.stopButton.performClick();
        row.findViewById(R.id.remind_record_again).performClick();
        // At 4000 ms the first recording's timed stop has passed, while the second, started at
        // about 1000 ms, has not reached its own.
        idle(3000);
        assertNotNull(fragment.adapter.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(fragment.adapter.recorder).getState());
    }

    @Test
    public void recordDialogCountsDownRecordsTheWordAndCloses() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        RecordActivity a = Robolectric.buildActivity(RecordActivity.class,
                new Intent(ctx, RecordActivity.class).putExtra("wordName", "Ice Cream")).setup().get();
        // The countdown starts at 3 as soon as the dialog is set up and drops by one each second.
        assertEquals("3", a.timerView.getText().toString());
        idle(1000);
        assertEquals("2", a.timerView.getText().toString());
        idle(2000);
        // At 3000 ms the countdown is over and recording has begun.
        assertEquals(a.getString(R.string.recording_now), a.timerView.getText().toString());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(a.recorder).getState());
        // The output name is the word in lower case with its space turned into an underscore: "Ice
        // Cream" becomes ice_cream.mp3 in the record folder.
        assertTrue(shadowOf(a.recorder).getOutputPath().endsWith("record/ice_cream.mp3"));
        // At 9500 ms the recording is done, and after one more second the dialog finishes and
        // clears its recorder.
        idle(6500);
        assertEquals(a.getString(R.string.record_done), a.timerView.getText().toString());
        idle(1000);
        assertTrue(a.isFinishing());
        assertEquals(null, a.recorder);
    }

    @Test
    public void conversationPlaysTheOtherLineScoresTheUsersRepeatAndMovesOn() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        addRecognizer(ctx);
        // Every media source reports a duration of 10 000 ms and no preparation delay, so the
        // player can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // A 64-byte file at the cache path of the conversation's sound, so the activity finds a
        // file to play.
        File sound = ImageLoader.getCacheFile(ctx, "conversation", "talk1.mp3");
        sound.getParentFile().mkdirs();
        Files.write(sound.toPath(), new byte[64]);
        // Three lines that alternate between the two characters, starting with Ann's.
        Intent intent = new Intent(ctx, ConversationActivity.class)
                .putExtra("entries", words("Hello Tom", "Hi there", "How are you"))
                .putExtra("EXTRA_CHARACTER_1", "Tom").putExtra("EXTRA_CHARACTER_2", "Ann")
                .putExtra("EXTRA_FILE_SOUND_NAME", "talk1.mp3").putExtra("EXTRA_FOLDER_SOUND_NAME", "conversation")
                .putExtra("EXTRA_TITLE", "Meeting");
        ConversationActivity a = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        idle(300);
        assertEquals(3, a.listView.getAdapter().getCount());

        // the user plays Tom: Ann's first line plays, then the user is asked to say Tom's line
        a.actionButton.performClick();
        // The role is chosen from the dialog's items; item 1 makes the user Tom.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle(300);
        // Ann's opening line has played and Tom's line is current, and its text is the
        // recognizer's prompt.
        assertEquals(1, a.currentIndex);
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("Hi there", asked.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Hi there"))));
        RemindDbHelper db = new RemindDbHelper(a);
        Cursor c = db.mDB.rawQuery("SELECT star FROM speaking_tbl WHERE name=?", new String[]{"Hi there"});
        assertTrue(c.moveToFirst());
        // An exact repeat of the line is saved in speaking_tbl with 3 stars.
        assertEquals(3, c.getInt(0));
        c.close();
        db.close();
        // then Ann's next line is current and plays
        assertEquals(2, a.currentIndex);
        assertEquals(2, a.adapter.selectedIndex);
        assertTrue(a.player.isPlaying());
    }
}
