/*
 * Drives three word games end to end under Robolectric. Each test builds the game menu from a
 * lesson's extras, clicks one row, checks that the started intent names the expected game, and
 * builds that game from the same intent. Taps go straight into the engine's touch handler at an
 * entity's position. Time moves by idling the paused main looper, with short real sleeps where the
 * games run java.util.Timer jobs. The tests read the games' fields (tiles, scores, clocks, labels,
 * stored records) to check scoring, the end screen, restart and continue.
 */
package com.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.games.echnghetuvung.GameEchNgheTuVungActivity;
import com.games.rensaro.GameRensaRoActivity;
import com.games.rensaro3.GameRensaRo3Activity;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import app.background.TtsHelper;
import app.game3.CharacterAnimator;
import app.quiz.ui.ScorePanel;
import app.quiz.ui.TimedCharacter;
import app.settings.GameSettings;

/** The listen game and the two frog-tile games, started from the game menu and played through the engine. */
@RunWith(RobolectricTestRunner.class)
public class FrogGamesTest {

    /** Words as the lesson screens hand them on: name and meaning. */
    static ArrayList<GameWordEntry> words(String... nameMean) {
        // Arguments are read in name and meaning pairs, so words("cat", "con meo") gives one
        // entry. An odd count throws ArrayIndexOutOfBoundsException at the last name.
        ArrayList<GameWordEntry> list = new ArrayList<>();
        for (int i = 0; i < nameMean.length; i += 2) {
            GameWordEntry e = new GameWordEntry();
            e.setName(nameMean[i]);
            e.setMean(nameMean[i + 1]);
            list.add(e);
        }
        return list;
    }

    /** Opens the game menu with the lesson's extras, clicks the game's row and starts the game it asks for. */
    static <T extends Activity> T startFromMenu(int rowId, Class<T> game, ArrayList<GameWordEntry> entries, boolean conversation) {
        // The installer package is set before the menu is built, because GameMenuBecaTest shows
        // that with a null installer the menu shows only a blocking warning and has no rows.
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getPackageManager().setInstallerPackageName(ctx.getPackageName(), "com.android.vending");
        ShadowTextToSpeech.addLanguageAvailability(Locale.US); // the device has an English voice
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(1);
        lesson.setName("Lesson 1");
        lesson.setMean("");
        lesson.setCate_id(13); // the lesson screen turns the sixth game (RensaRo3) on for category 13
        // The flag array turns on all six games, and ON_OFF_GAME_MESS passes the lock messages
        // from the game_lock_array resource unchanged.
        Intent intent = new Intent(ctx, GameHomeActivity.class)
                .putExtra("entry", lesson).putExtra("entries", entries).putExtra("font_size", 30)
                .putExtra("ON_OFF_GAME", new int[]{1, 1, 1, 1, 1, 1})
                .putExtra("ON_OFF_GAME_MESS", ctx.getResources().getStringArray(R.array.game_lock_array))
                .putExtra("IS_GAME_CONVERSATION", conversation); // no screen of this program sets it: NewFrog's rows need it
        // setup() runs create, start and resume. The 100 ms idle then runs posted work before the
        // row is clicked.
        GameHomeActivity home = Robolectric.buildActivity(GameHomeActivity.class, intent).setup().get();
        idle(100);
        // performClick returns true only when a click listener is attached, so a row with no
        // listener fails here, before the intent check.
        assertTrue(home.findViewById(rowId).performClick());
        // getNextStartedActivity takes the intent off the shadow's queue. The game is built from
        // that same intent, so it receives the menu's extras exactly as the menu passed them.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("the menu row started nothing", started);
        assertEquals(game.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(game, started).setup().get();
    }

    /** Runs the game clock (main looper) for the given milliseconds. */
    static void idle(long millis) {
        // idleFor moves the paused looper's clock forward and runs every task due in that window.
        // No real time passes, so Timer threads make no progress during it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A touch lifted at the entity's centre, in camera coordinates. */
    static void tap(Activity game, Entity at) {
        ((org.andengine.ui.activity.BaseGameActivity) game).getEngine()
                .onTouchEvent(TouchEvent.obtain(at.getX(), at.getY(), TouchEvent.ACTION_UP));
        // Coordinates come from getX() and getY() unchanged, as the engine sees them. The 50 ms
        // idle lets the tap's posted handling run before the caller checks state.
        idle(50);
    }

    /**
     * Only the first count tiles are searched, which are the tiles of the current word. The test
     * fails when no tile there is both labelled part and still pending.
     */
    static TimedCharacter tileOf(ArrayList<TimedCharacter> tiles, int count, String part) {
        TimedCharacter tile = pendingTile(tiles, count, part);
        if (tile == null) throw new AssertionError("no tile shows " + part);
        return tile;
    }

    /**
     * The match ignores case, and tiles whose pending flag is clear are skipped. After a miss,
     * callers poll this until the tile is pending again. With a repeated letter, the earliest
     * pending tile wins.
     */
    static TimedCharacter pendingTile(ArrayList<TimedCharacter> tiles, int count, String part) {
        for (int i = 0; i < count; i++) {
            if (tiles.get(i).getLabelText().equalsIgnoreCase(part) && tiles.get(i).pending) return tiles.get(i);
        }
        return null;
    }

    /** Runs the game clock along with real time (the games' java.util.Timer jobs) until the condition holds. */
    static void until(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        // Each round runs 20 ms of looper time and then sleeps 20 ms so Timer threads can post
        // their work. The limit is wall-clock time, not looper time, and the condition is checked
        // before every round.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle(20);
            Thread.sleep(20);
        }
        // The final check after the loop means a condition that turned true on the last round
        // still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    static void spell(GameEchNgheTuVungActivity game, String word) throws InterruptedException {
        // split("") gives one string per character, for example "cat" into c, a, t. The word's
        // length is used as the number of tiles to search, so each letter must have its own tile.
        for (String part : word.split("")) tap(game, tileOf(game.answerTiles, word.length(), part).touchArea);
        // Waiting for the next word keeps later taps from landing on tiles of the word just
        // finished.
        until(() -> game.pendingCount == 0, 5000); // the next word
    }

    @Test
    public void listenGame_scoresParts_addsTimeForThreeCleanWords_endsWithRecordRestartAndContinue() throws Exception {
        GameEchNgheTuVungActivity game = startFromMenu(R.id.frogListenGameLayout, GameEchNgheTuVungActivity.class,
                words("cat", "con meo"), false);
        // The cast requires the game's audio manager to be a TtsHelper. It becomes ready only
        // after the init callback, which the next line fires by hand.
        TtsHelper speech = (TtsHelper) game.sounds.audioManager;
        TextToSpeech tts = speech.tts;
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the device's speech engine is up
        until(() -> speech.ready, 3000);
        idle(2000); // the ready countdown
        assertTrue(game.hintPanel.active);
        assertEquals("cat", game.word);
        until(() -> shadowOf(tts).getSpokenTextList().contains("cat"), 3000); // no audio file: the word is spoken
        int spoken = shadowOf(tts).getSpokenTextList().size();
        tap(game, game.speakerController.wordSprite); // the speaker button says it again
        until(() -> shadowOf(tts).getSpokenTextList().size() > spoken, 3000);
        tap(game, tileOf(game.answerTiles, 3, "c").touchArea);
        // Scoring as asserted here: a right letter adds 1 and a wrong one takes 1 away, never
        // below 0.
        assertEquals(1, ScorePanel.score);
        tap(game, tileOf(game.answerTiles, 3, "t").touchArea);
        assertEquals(0, ScorePanel.score);
        until(() -> pendingTile(game.answerTiles, 3, "t") != null, 5000); // the frog shows the miss, then the tile is back
        tap(game, tileOf(game.answerTiles, 3, "t").touchArea);
        assertEquals("no score below 0", 0, ScorePanel.score);
        until(() -> pendingTile(game.answerTiles, 3, "t") != null, 5000);
        // Finishing the word: a then t take the score from 0 to 2. Two clean words of three
        // letters each then bring it to 5 and then 8, which matches the assertion below.
        tap(game, tileOf(game.answerTiles, 3, "a").touchArea);
        tap(game, tileOf(game.answerTiles, 3, "t").touchArea);
        assertEquals("cat", game.hintText.getText().toString().trim());
        until(() -> game.pendingCount == 0, 5000);
        // The list holds only "cat", so every new word is "cat" again.
        spell(game, "cat");
        tap(game, tileOf(game.answerTiles, 3, "c").touchArea);
        tap(game, tileOf(game.answerTiles, 3, "a").touchArea);
        // The clock is read just before the last letter, so the bonus is measured across that
        // single tap.
        int before = game.keypad.timeLeft;
        tap(game, tileOf(game.answerTiles, 3, "t").touchArea);
        assertTrue("three clean words add 5 s", game.keypad.timeLeft >= before + 4); // a clock tick may fall in between
        assertEquals(8, ScorePanel.score);

        // Idles one second at a time, for at most 60 rounds, until the keypad clock reaches zero
        // and the end label is attached.
        for (int s = 0; s < 60 && game.keypad.timeLeft > 0; s++) idle(1000); // time runs out
        assertTrue(game.labelText.hasParent());
        assertEquals(game.getString(R.string.game_end_score, 8), game.labelText.getText().toString());
        // The record is stored in the MY_REF preferences under FROG_LISTEN_GAME_RECORD.
        assertEquals(8, game.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FROG_LISTEN_GAME_RECORD", 0));

        // Restart resets the static score to 0, sets the clock to 34 and detaches the end label.
        // The 2000 ms idle then runs the ready countdown again.
        tap(game, game.restartButton);
        assertEquals(0, ScorePanel.score);
        assertEquals(34, game.keypad.timeLeft);
        assertFalse(game.labelText.hasParent());
        idle(2000);
        assertTrue(game.hintPanel.active);
        // Setting the clock to 1 and idling just over a second ends the round at once. The record
        // stays 8 because this round scored 0.
        game.keypad.timeLeft = 1; // wind the clock on
        idle(1100);
        tap(game, game.actionController); // continue
        until(game::isFinishing, 5000);
        assertEquals(8, game.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FROG_LISTEN_GAME_RECORD", 0));
    }

    @Test
    public void rensaRo_showsTheMeaning_scoresInOrder_keepsTheRecordThroughGameSettings() throws Exception {
        GameRensaRoActivity game = startFromMenu(R.id.coinsLayout, GameRensaRoActivity.class,
                words("ant", "con kien", "big dog", "cho to"), false);
        TtsHelper speech = (TtsHelper) game.sounds.audioManager;
        shadowOf(speech.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        until(() -> speech.ready, 3000);
        idle(2000);
        assertTrue(game.meaningText.isVisible());
        assertEquals("con kien", game.meaningText.getText().toString());
        // a scores 1 and t (ant needs n) takes it back to 0. Then n and t score, giving 2, and the
        // single "big" tile of the next word gives 3.
        tap(game, tileOf(game.answerTiles, 3, "a").touchArea);
        tap(game, tileOf(game.answerTiles, 3, "t").touchArea);
        assertEquals(0, ScorePanel.score);
        until(() -> pendingTile(game.answerTiles, 3, "t") != null, 5000);
        tap(game, tileOf(game.answerTiles, 3, "n").touchArea);
        tap(game, tileOf(game.answerTiles, 3, "t").touchArea);
        assertEquals(2, ScorePanel.score);
        until(() -> shadowOf(speech.tts).getSpokenTextList().contains("ant"), 3000); // the word is said when done
        // tileIndex back at 0 marks that the next word's tiles are laid out.
        until(() -> game.tileIndex == 0, 5000); // the next word
        assertEquals("cho to", game.meaningText.getText().toString());
        // A two-word name is split into word tiles, so "big dog" is searched as 2 tiles.
        tap(game, tileOf(game.answerTiles, 2, "big").touchArea);
        assertEquals(3, ScorePanel.score);

        game.keypad.timeLeft = 1; // wind the clock on
        idle(1100);
        assertEquals(game.getString(R.string.game_end_score, 3), game.labelText.getText().toString());
        // This game's record is read through GameSettings.getRecord, not straight from the
        // preferences as in the other two games.
        assertEquals(3, GameSettings.getRecord(game));
        // In this game the speaker controller restarts a finished round, and the keypad's score
        // bar holds the back button.
        tap(game, game.speakerController); // restart
        assertEquals(0, ScorePanel.score);
        assertFalse(game.labelText.hasParent());
        idle(2000);
        tap(game, game.keypad.bar); // the score bar's back button
        until(game::isFinishing, 5000);
        assertEquals(3, GameSettings.getRecord(game));
    }

    @Test
    public void rensaRo3_showsPictureAndMeaning_scoresFinishedWordsOnly_keepsFrogGame3Record() throws Exception {
        GameRensaRo3Activity game = startFromMenu(R.id.frogGame3Layout, GameRensaRo3Activity.class,
                words("ant", "con kien", "big dog", "cho to"), false);
        // This game keeps its TtsHelper under soundManager.audioManager, not under sounds.
        TtsHelper speech = (TtsHelper) game.soundManager.audioManager;
        TextToSpeech tts = speech.tts;
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        until(() -> speech.ready, 3000);
        idle(2000);
        assertTrue(game.mPicture.wordSprite.isVisible());
        // In this game quitButton's sprite is the one that speaks the word.
        tap(game, game.quitButton.wordSprite); // the speaker button says the word
        until(() -> shadowOf(tts).getSpokenTextList().contains("ant"), 3000);
        // mTimer.score counts finished words only. a, then a wrong t, then n keep it at 0, and the
        // final t makes it 1.
        tap(game, cellOf(game, "a"));
        tap(game, cellOf(game, "t")); // wrong: costs nothing
        until(() -> cell(game, "t") != null, 5000);
        tap(game, cellOf(game, "n"));
        assertEquals(0, game.mTimer.score);
        tap(game, cellOf(game, "t"));
        assertEquals(1, game.mTimer.score);
        assertTrue(game.meaningText.isVisible());
        assertEquals("con kien", game.meaningText.getText().toString());
        until(() -> game.attemptCount == 0, 5000); // the next word
        assertEquals("big dog", game.mName);

        // Setting mTimer.totalSeconds to 1 ends the round after the next tick. The end text goes
        // to question, and the record goes to FROG_GAME3_RECORD.
        game.mTimer.totalSeconds = 1; // wind the clock on
        idle(1100);
        assertEquals(game.getString(R.string.game_end_score, 1), game.question.getText().toString());
        assertEquals(1, game.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FROG_GAME3_RECORD", 0));
        tap(game, game.resetButton); // restart
        assertEquals(0, game.mTimer.score);
        assertFalse(game.question.hasParent());
        idle(2000);
        game.mTimer.totalSeconds = 1;
        idle(1100);
        // After the second round ends, btnOnSet continues, which closes the game.
        tap(game, game.btnOnSet); // continue
        until(game::isFinishing, 5000);
    }

    /**
     * Returns the matching cell's touchArea, because taps go to that entity.
     */
    static Entity cellOf(GameRensaRo3Activity game, String part) {
        CharacterAnimator cell = cell(game, part);
        if (cell == null) throw new AssertionError("no cell shows " + part);
        return cell.touchArea;
    }

    /**
     * Walks as many answerCells as wordParts has entries. Unlike pendingTile, the text match here
     * is case-sensitive, and it needs resetPending to be set.
     */
    static CharacterAnimator cell(GameRensaRo3Activity game, String part) {
        for (int i = 0; i < game.wordParts.size(); i++) {
            CharacterAnimator cell = game.answerCells.get(i);
            if (cell.label.getText().toString().equals(part) && cell.resetPending) return cell;
        }
        return null;
    }
}
