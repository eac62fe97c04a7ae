/*
 * Robolectric tests that open the conversation frog game, in play and study mode, and the panda
 * game from the game menu, using the shared helpers to tap engine entities, run the looper and
 * wait on conditions. The frog tests check how a line is split into boards, scored, spoken through
 * a text-to-speech shadow whose init the test triggers itself, and how the best score is kept. The
 * panda test plays boxes frame by frame to check scores, lives and the saved record. Each game
 * test ends with a restart, a back tap or a finish.
 */
package com.games;


import android.content.Context;
import static com.games.FrogGamesTest.idle;
import static com.games.FrogGamesTest.startFromMenu;
import static com.games.FrogGamesTest.tap;
import static com.games.FrogGamesTest.until;
import static com.games.FrogGamesTest.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import com.games.jalverix.GameJalveRixActivity;
import com.games.newfrog.NewFrogActivity;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import R.GameController;
import app.quiz.ui.TimedCharacter;
import game.scene2.GameTimerTask;
import app.settings.GameSettings;

/** The conversation frog game (play and study) and the panda game, started from the game menu and played through the engine. */
@RunWith(RobolectricTestRunner.class)
public class ConversationPandaGamesTest {

    /**
     * Scans only the first wordList.size() tiles, which belong to the current board, and returns a
     * tile showing the label that has not been tapped yet, or null; so a letter that appears twice
     * on a board gives its next untapped tile.
     */
    static TimedCharacter tile(NewFrogActivity game, String part) {
        for (int i = 0; i < game.wordList.size(); i++) {
            TimedCharacter tile = (TimedCharacter) game.wordTiles.get(i);
            if (tile.getLabelText().equals(part) && tile.pending) return tile;
        }
        return null;
    }

    /**
     * Fails with a message rather than returning null, and gives the entity that a tap must hit.
     */
    static Entity tileOf(NewFrogActivity game, String part) {
        TimedCharacter tile = tile(game, part);
        if (tile == null) throw new AssertionError("no tile shows " + part);
        return tile.touchArea;
    }

    @Test
    public void newFrogPlay_splitsALongLineIntoBoards_scoresEachBoard_keepsTheBestScore() throws Exception {
        // Each line is followed by its meaning; the 18-letter line makes a board of 16 tiles (a to
        // p) and then one of 2 (q and r).
        NewFrogActivity game = startFromMenu(R.id.gamesConversationPlayButton, NewFrogActivity.class,
                words("abcdefghijklmnopqr", "bang chu cai", "hi", "xin chao"), true);
        assertNull("play mode has no replay button", game.countdownTimer);
        // The shadow engine never reports init by itself, so the test reports success.
        shadowOf(game.ttsHelper.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the device's speech engine is up
        until(() -> game.ttsHelper.ready, 3000);
        idle(2000);
        assertTrue(game.meaningText.isVisible());
        assertEquals("bang chu cai", game.meaningText.getText().toString());
        assertEquals(16, game.wordList.size());
        // split("") yields the single letters a to p in order, which completes the first board for
        // one point.
        for (String part : "abcdefghijklmnop".split("")) tap(game, tileOf(game, part));
        assertEquals(1, game.scoreHud.score);
        // The follow-up board is built on a timer thread, which resets the tiles while the game's frames may read them:
        // the frames wait (the looper is not run) until it has reset the last tile.
        TimedCharacter last = (TimedCharacter) game.wordTiles.get(game.wordTiles.size() - 1);
        // Real sleeps of 20 ms, for up to 10 s, because idling the looper would let frames read
        // tiles that the timer thread is still resetting.
        for (long end = System.currentTimeMillis() + 10_000; !last.pending && System.currentTimeMillis() < end; ) Thread.sleep(20);
        assertNotNull(tile(game, "q"));
        assertEquals(2, game.wordList.size());
        tap(game, tileOf(game, "r")); // wrong: costs nothing
        until(() -> tile(game, "q") != null && tile(game, "r") != null, 5000); // the miss is shown, then the tile is back
        tap(game, tileOf(game, "q"));
        tap(game, tileOf(game, "r"));
        assertEquals(2, game.scoreHud.score);
        idle(100); // no audio file: the line is spoken and the next entry follows
        until(() -> shadowOf(game.ttsHelper.tts).getSpokenTextList().contains("abcdefghijklmnopqr"), 3000);
        // The next entry, "hi" with the meaning "xin chao", is current.
        assertEquals("hi", game.currentWord);
        assertEquals("xin chao", game.meaningText.getText().toString());

        // One second left, so 1100 ms of idling ends the round with a score of 2, saved as the
        // best score.
        game.scoreHud.totalSeconds = 1; // wind the clock on
        idle(1100);
        assertEquals(game.getString(R.string.game_end_score, 2), game.labelText.getText().toString());
        assertEquals(2, GameSettings.getBestScore(game));
        tap(game, game.gameSettings); // restart
        assertEquals(0, game.scoreHud.score);
        assertFalse(game.labelText.hasParent());
        idle(2000);
        game.scoreHud.totalSeconds = 1;
        idle(1100);
        // The round after the restart scored nothing, so the best score stays 2.
        tap(game, game.menuController); // continue
        until(game::isFinishing, 5000);
        assertEquals(2, GameSettings.getBestScore(game));
    }

    @Test
    public void newFrog_withTheSoundOffClosesWithoutError() {
        // With sound off, finishing and releasing resources must run without throwing and leave no
        // correct sounds loaded.
        GameSettings.setSoundEnabled(org.robolectric.RuntimeEnvironment.getApplication(), false);
        NewFrogActivity game = startFromMenu(R.id.gamesConversationPlayButton, NewFrogActivity.class,
                words("cat", "con meo"), true);
        game.finish();
        game.onDestroyResources(); // as the engine does when the screen is destroyed
        assertNull(game.sounds.correctSounds);
    }

    @Test
    public void newFrog_aLineOfFortyTilesTakesBoardsOf16_16And8() {
        // The line is 26 + 14 = 40 letters.
        NewFrogActivity game = startFromMenu(R.id.gamesConversationPlayButton, NewFrogActivity.class,
                words("abcdefghijklmnopqrstuvwxyzabcdefghijklmn", "bang chu cai"), true);
        assertEquals(16, game.wordList.size());
        // Running the task directly builds the next board on this thread: it starts at letter 16,
        // "q", and the third board starts at letter 32, which is index 6 of the alphabet, "g",
        // with the 8 letters left.
        new GameTimerTask(game, 0).run(); // what a finished board schedules
        assertEquals(16, game.wordList.size());
        assertEquals("q", game.wordList.get(0));
        new GameTimerTask(game, 0).run();
        assertEquals(8, game.wordList.size());
        assertEquals("g", game.wordList.get(0));
        assertTrue(game.pendingWords.isEmpty());
    }

    @Test
    public void newFrogStudy_hidesTheMeaningUntilTheLineIsDone_andHasAReplayButton() throws Exception {
        NewFrogActivity game = startFromMenu(R.id.gamesConversationStudyButton, NewFrogActivity.class,
                words("good morning", "chao buoi sang", "hi", "xin chao"), true);
        // Study mode has a replay button, which play mode lacks.
        assertNotNull(game.countdownTimer);
        shadowOf(game.ttsHelper.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        until(() -> game.ttsHelper.ready, 3000); // the engine is set up on a thread
        idle(2000);
        assertTrue(game.countdownTimer.wordSprite.isVisible());
        assertFalse(game.meaningText.isVisible());
        until(() -> shadowOf(game.ttsHelper.tts).getSpokenTextList().contains("good morning"), 3000); // study: the line is said first
        tap(game, game.countdownTimer.wordSprite); // and again by the replay button
        until(() -> shadowOf(game.ttsHelper.tts).getSpokenTextList().size() == 2, 3000);
        // Here the tiles are the line's two words, not its letters.
        tap(game, tileOf(game, "good"));
        tap(game, tileOf(game, "morning"));
        assertEquals(1, game.scoreHud.score);
        assertTrue(game.meaningText.isVisible());
        // When the next entry starts, its meaning is hidden again.
        until(() -> "hi".equals(game.currentWord), 5000);
        assertFalse(game.meaningText.isVisible());
        tap(game, game.scoreHud.listener); // the score bar's back button
        until(game::isFinishing, 5000);
    }

    @Test
    public void jalveRix_misspeltBoxesScore_aRightWordTappedOrAMisspeltOneLandingCostsALife_tenScoresGiveOne() throws Exception {
        GameJalveRixActivity game = startFromMenu(R.id.pandaGameLayout, GameJalveRixActivity.class,
                words("elephant", "con voi", "giraffe", "huou cao co", "hi", "xin chao"), false);
        // After 4000 ms the countdown has reached at least its 8th tick, when boxes start coming.
        idle(4000); // the countdown: boxes come from its 8th tick on
        assertTrue(game.levelController.selectedIndex >= 8);
        int livesAfterMiss = -1, countAtMiss = 0;
        // Frames of 50 ms, at most 3000; the loop ends once a right word has cost a life and ten
        // more boxes have scored after it.
        for (int frame = 0; frame < 3000 && (livesAfterMiss < 0 || game.hud.count < countAtMiss + 10); frame++) {
            // Iterates over a copy, since a tap can change the entity list.
            for (Object o : new ArrayList<Object>(game.entities)) {
                GameController box = (GameController) o;
                // Skips boxes already hit and those outside the band between y 300 and 700.
                if (box.hookHit || box.hook.getY() > 700 || box.hook.getY() < 300) continue;
                if (!box.hookReleased) {
                    int count = game.hud.count;
                    tap(game, box.hook);
                    assertEquals("a misspelt box scores", count + 1, game.hud.count);
                } else if (livesAfterMiss < 0) {
                    int lives = game.lives;
                    tap(game, box.hook);
                    until(() -> game.lives == lives - 1, 5000); // a right word: the bomb goes off
                    livesAfterMiss = game.lives;
                    countAtMiss = game.hud.count;
                }
            }
            idle(50);
        }
        assertEquals("ten scores in a row give a life", livesAfterMiss + 1, game.lives);
        int score = game.hud.count;

        // No more taps: misspelt boxes land and take the remaining lives until the end text
        // appears.
        for (int frame = 0; frame < 3000 && game.infoText == null; frame++) idle(50); // misspelt boxes land
        assertEquals(0, game.lives);
        assertEquals(game.getString(R.string.jalverix_end_score, score), game.infoText.getText().toString());
        // The final score is saved in shared preferences as the panda game's record.
        assertEquals(score, game.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("PANDA_GAME_RECORD", 0));
        // A restart gives back 3 lives and a count of 0, and detaches the end text.
        tap(game, game.gameData); // restart
        assertEquals(3, game.lives);
        assertEquals(0, game.hud.count);
        assertFalse(game.infoText.hasParent());
        tap(game, game.hud.controller); // the score bar's back button
        until(game::isFinishing, 5000);
    }
}
