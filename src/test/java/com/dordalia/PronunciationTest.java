/*
 * Drives the speaking screens end to end under Robolectric. A word practised from the class list
 * is recognized, scored, saved in word_tbl with its raw recording kept, then replayed and spoken.
 * A two-speaker conversation scores only the user's lines once a character is chosen in its
 * settings. A one-speaker conversation shows the no-data dialog and closes, a lesson header plays
 * without its picture, and computeScore is checked on fixed phrases. The heard phrase is set
 * through PocketSphinxJNI.setHypothesis and the microphone through ShadowAudioRecord sources, and
 * both are reset after each test.
 */
package com.dordalia;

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
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import app.background.ImageLoader;
import app.db.AppDatabase;
import app.speaking.ui.SpeechRecognizer2;
import app.speaking.ui.WordEntryView;
import com.obtato.english.vocabulary.MainActivity;
import com.obtato.english.vocabulary.R;
import com.obtato.english.vocabulary.Splash;
import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.libs.entry.EntryProLesson;
import app.speaking.ui.LessonItemView;
import edu.cmu.pocketsphinx.PocketSphinxJNI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.libs.SettingSpeakingConversationActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Each test builds its own activities; static state in ImageLoader, PocketSphinxJNI and
 * ShadowAudioRecord is reset around them.
 */
@RunWith(RobolectricTestRunner.class)
public class PronunciationTest {

    /** Each test has its own storage: drop the storage roots that an earlier test's run cached. */
    @Before
    public void freshStorage() {
        ImageLoader.rootDirs = null;
        ImageLoader.externalDirs = null;
    }

    /**
     * Builds entries with ids 1, 2, ... in order, all in class 6 and lesson 1, each with the
     * meaning "mean of" followed by its name.
     */
    static ArrayList<EntryProPlay> words(String... names) {
        ArrayList<EntryProPlay> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            EntryProPlay e = new EntryProPlay();
            e.setId(i + 1);
            e.setName(names[i]);
            e.setMean("mean of " + names[i]);
            e.setCate_id(6);
            e.setLesson_id(1);
            list.add(e);
        }
        return list;
    }

    /** A microphone that hears a steady voice-level tone. */
    static void speakIntoTheMicrophone() {
        // Every read fills all requested samples with a square wave alternating between +3000 and
        // -3000 and returns the full count, so recording never waits and always hears sound.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) data[offset + i] = (short) (i % 2 == 0 ? 3000 : -3000);
                return size;
            }
        });
    }

    /**
     * Clears the recognizer's heard phrase and the microphone source, so the next test starts with
     * neither.
     */
    @After
    public void quiet() {
        PocketSphinxJNI.setHypothesis(null);
        ShadowAudioRecord.clearSource();
    }

    /** Runs the main looper, letting background threads work, until the activity starts another one. */
    static Intent nextActivity(Activity activity) throws InterruptedException {
        // Runs up to 100 rounds of 100 ms; started intents without a component are skipped, and
        // null means nothing explicit was started within about 10 s.
        for (int i = 0; i < 100; i++) {
            idle(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
        }
        return null;
    }

    @Test
    public void fromTheClassListAWordSaidGetsItsStarsIsSavedAndItsRecordingKept() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // RECORD_AUDIO is granted up front, because the record button needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // launcher: Splash copies the word database, Main lists the classes; a class's practice button
        Intent next = nextActivity(Robolectric.buildActivity(Splash.class,
                ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())).setup().get());
        // MainActivity is built from the intent that Splash started after copying the word
        // database.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1000);
        ListView classes = main.findViewById(R.id.list_view);
        // Class rows load in the background, so this waits up to about 5 s for the first one.
        for (int i = 0; i < 50 && classes.getChildCount() == 0; i++) idle(100);
        classes.getChildAt(0).findViewById(R.id.class_center_action).performClick();
        Intent intent = nextActivity(main);
        // The first class's practice button must open ActivityPro.
        assertEquals(ActivityPro.class.getName(), intent.getComponent().getClassName());

        ActivityPro a = Robolectric.buildActivity(ActivityPro.class, intent).setup().get();
        // The recognizer loads asynchronously, so the test idles until it is set.
        for (int i = 0; i < 50 && a.recognizer == null; i++) idle(100);
        assertNotNull("the recognizer loads", a.recognizer);
        ListView list = a.findViewById(R.id.lv_entries);
        // The row at child 1 is used, and its word becomes what the recognizer hears.
        WordEntryView row = (WordEntryView) list.getChildAt(1);
        String word = row.entry.getName();

        speakIntoTheMicrophone();
        // Setting the hypothesis to the normalized word makes the heard phrase match exactly,
        // which computeScore rates 4 or 5; hence the check for at least 4 stars.
        PocketSphinxJNI.setHypothesis(SpeechRecognizer2.normalize(word));
        row.recordButton.performClick();
        // A nonzero trying count shows that the attempt has been scored.
        for (int i = 0; i < 50 && row.entry.getTrying() == 0; i++) idle(100);
        assertTrue(row.entry.getStar() >= 4);

        // AppDatabase mode 2 holds word_tbl, and the saved star must equal the row's star.
        AppDatabase db = new AppDatabase(ctx, 2);
        Cursor c = db.database.rawQuery("SELECT star FROM word_tbl WHERE name=?", new String[]{word});
        assertTrue(c.moveToFirst());
        assertEquals(row.entry.getStar(), c.getInt(0));
        c.close();
        db.close();
        // The attempt's audio is kept as my_audio/<normalized word>.raw in the external cache; a
        // size over 200 bytes shows that samples were written.
        File recording = new File(a.getExternalCacheDir(), "my_audio/" + SpeechRecognizer2.normalize(word) + ".raw");
        assertTrue(recording.length() > 200);

        // the user's own recording plays back, then the screen is idle again
        row.practiceButton.performClick();
        // Practice sets the shared state to 3 while the user's recording plays; once the state
        // leaves 3, the screen must report idle.
        assertEquals(3, BaseActivityPro.state);
        for (int i = 0; i < 50 && BaseActivityPro.state == 3; i++) idle(100);
        assertTrue(BaseActivityPro.isIdle());

        // the word is played: with no sound file of its class on storage, it is spoken (the host's
        // speech engine has the US voice and reports itself ready)
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        TextToSpeech tts = a.audioHelper.tts;
        // The test calls onInit with SUCCESS itself and waits until the helper marks itself ready
        // before playing the word.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        for (int i = 0; i < 50 && !a.audioHelper.ready; i++) idle(100);
        row.playButton.performClick();
        // Speech is polled for up to about 2 s, until the last spoken text is the word.
        for (int i = 0; i < 20 && !word.equals(shadowOf(tts).getLastSpokenText()); i++) idle(100);
        assertEquals(word, shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void conversationScoresTheUsersLinesOfTheChosenSpeakerAndMovesOn() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every media source reports 10 s of audio and no preparation delay, so the lesson's mp3
        // path plays although no file is created for it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // the lines as the lesson data gives them, with their speakers
        ArrayList<EntryProPlay> lines = new Gson().fromJson("["
                + "{\"id\":1,\"word\":\"Hello Tom\",\"person\":\"Ann\",\"cate_id\":6,\"lesson_id\":2},"
                + "{\"id\":2,\"word\":\"Hi Ann\",\"person\":\"Tom\",\"cate_id\":6,\"lesson_id\":2},"
                + "{\"id\":3,\"word\":\"How are you\",\"person\":\"Ann\",\"cate_id\":6,\"lesson_id\":2}]",
                new TypeToken<ArrayList<EntryProPlay>>() {}.getType());
        EntryProLesson lesson = lesson();
        lesson.setId(2);
        lesson.setMp3(new File(ctx.getCacheDir(), "talk.mp3").getAbsolutePath());
        // The lines and the lesson reach the screen as the "entries" and "entry" extras.
        Intent intent = new Intent(ctx, ActivityProConversation.class).putExtra("entries", lines).putExtra("entry", lesson);
        ActivityController<ActivityProConversation> controller = Robolectric.buildActivity(ActivityProConversation.class, intent).setup();
        ActivityProConversation a = controller.get();
        for (int i = 0; i < 50 && a.recognizer == null; i++) idle(100);
        assertNotNull("the recognizer loads", a.recognizer);

        // choose Tom in the conversation settings: Ann's lines become the user's (character 1)
        a.findViewById(R.id.pro_subtitle).performClick();
        // The subtitle click starts the settings screen, which is built here from that intent.
        Intent settings = shadowOf(a).getNextStartedActivity();
        SettingSpeakingConversationActivity s = Robolectric.buildActivity(SettingSpeakingConversationActivity.class, settings).setup().get();
        s.findViewById(R.id.rowVoice).performClick();
        // Item 1 of the voice dialog picks Tom.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Pausing and resuming makes the screen read the new choice: Ann's lines become character
        // 1, the user's, and Tom's become character 2.
        controller.pause().resume();
        assertEquals("Tom", a.currentPerson);
        assertEquals(1, ((EntryProPlay) a.entries.get(0)).getCharacter());
        assertEquals(2, ((EntryProPlay) a.entries.get(1)).getCharacter());

        // the user says Ann's first line; Tom's line plays; the user's next line is heard and scored
        // (a quiet microphone: each turn ends at the silence limit with the phrase the stand-in heard)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Reports full reads without writing any samples.
                return size;
            }
        });
        // The recognizer hears "HELLO TOM" on every turn, which matches Ann's first line but not
        // her last line, "How are you".
        PocketSphinxJNI.setHypothesis("HELLO TOM");
        ListView list = a.findViewById(R.id.pro_list);
        ((WordEntryView) list.getChildAt(1)).recordButton.performClick();
        EntryProPlay last = (EntryProPlay) a.entries.get(2);
        // Waits up to about 10 s for the last line's attempt, which comes after Tom's line has
        // played.
        for (int i = 0; i < 100 && last.getTrying() == 0; i++) idle(100);
        EntryProPlay first = (EntryProPlay) a.entries.get(0);
        assertTrue(first.getStar() >= 4);
        assertEquals(1, last.getTrying());
        // The last line is scored against the same heard phrase, so it gets fewer than 4 stars.
        assertTrue(last.getStar() < 4);
        // Tom's line is played but never tried.
        assertEquals(0, ((EntryProPlay) a.entries.get(1)).getTrying());
        assertTrue(BaseActivityPro.isIdle());
        // Tom's line was played from the lesson's audio
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(a.entryPlayer).getState());

        AppDatabase db = new AppDatabase(ctx, 2);
        Cursor c = db.database.rawQuery("SELECT name, star FROM word_tbl WHERE lesson_id=2 ORDER BY name", null);
        // Only the user's two scored lines of lesson 2 are saved.
        assertEquals(2, c.getCount());
        c.close();
        db.close();
    }

    @Test
    public void conversationOfOneSpeakerSaysSoAndCloses() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ArrayList<EntryProPlay> lines = new Gson().fromJson("["
                + "{\"id\":1,\"word\":\"Hello\",\"person\":\"Ann\",\"cate_id\":6,\"lesson_id\":3},"
                + "{\"id\":2,\"word\":\"Goodbye\",\"person\":\"Ann\",\"cate_id\":6,\"lesson_id\":3}]",
                new TypeToken<ArrayList<EntryProPlay>>() {}.getType());
        Intent intent = new Intent(ctx, ActivityProConversation.class).putExtra("entries", lines).putExtra("entry", lesson());
        ActivityProConversation a = Robolectric.buildActivity(ActivityProConversation.class, intent).setup().get();
        // When all the lines have one speaker, the no_data message appears as soon as the screen
        // is set up.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.no_data), shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !a.isFinishing(); i++) { // the lesson's progress is saved first
            // Sleeping as well as idling gives the background save time to finish before finish
            // runs.
            Thread.sleep(20);
            idle(100);
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void lessonHeaderWithoutItsPicturePlaysTheLesson() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ctx, ActivityPro.class).putExtra("entries", words("cat")).putExtra("entry", lesson())
                .putExtra("display_header", true);
        // The display_header extra puts the lesson header in the list as its first child.
        ActivityPro a = Robolectric.buildActivity(ActivityPro.class, intent).setup().get();
        idle(300);
        LessonItemView header = (LessonItemView) ((ListView) a.findViewById(R.id.lv_entries)).getChildAt(0);
        header.findViewById(R.id.lesson_item_play).performClick();
        // A player is created even though the lesson has no picture on storage.
        assertNotNull(header.player);
    }

    @Test
    public void computeScoreRatesHowCloseTheHeardPhraseIs() {
        // The package name is passed to computeScore along with each pair of expected and heard
        // text.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // nothing to compare with
        assertEquals(0, SpeechRecognizer2.computeScore(0, 0, "cat", "", pkg));
        // the same words, punctuation and case aside: 4 or 5 stars
        int same = SpeechRecognizer2.computeScore(0, 0, "Don't stop!", "dont stop", pkg);
        assertTrue(same == 4 || same == 5);
        // WORLD against BIRD: 3 edits over 5 letters, 0.4 of it right, 2 stars
        assertEquals(2, SpeechRecognizer2.computeScore(0, 0, "world", "bird", pkg));
        // a lesson with 20 or more starred words lifts a low score by 2
        assertEquals(4, SpeechRecognizer2.computeScore(0, 20, "world", "bird", pkg));
        // a short word said wrong still gets the floor of 1 star
        assertEquals(1, SpeechRecognizer2.computeScore(0, 0, "cat", "dog", pkg));
        // all wrong: a short word gets 1 for its length and 2 for the starred lesson, a phrase none
        assertEquals(3, SpeechRecognizer2.computeScore(0, 20, "ab", "xy", pkg));
        assertEquals(1, SpeechRecognizer2.computeScore(0, 20, "a b", "x y", pkg));
    }
}
