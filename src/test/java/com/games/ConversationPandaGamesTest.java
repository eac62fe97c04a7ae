package com.games;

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

import com.games.jalverix.GameJalveRixActivity;
import com.games.newfrog.NewFrogActivity;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import R.GameController;
import app.quiz.ui.TimedCharacter;
import app.settings.GameSettings;

/** Issue 8: the conversation frog game (play and study) and the panda game, started from the game menu and played through the engine. */
@RunWith(RobolectricTestRunner.class)
public class ConversationPandaGamesTest {

    static Entity tileOf(NewFrogActivity game, String part) {
        for (int i = 0; i < game.wordList.size(); i++) {
            TimedCharacter tile = (TimedCharacter) game.wordTiles.get(i);
            if (tile.getLabelText().equals(part) && tile.pending) return tile.touchArea;
        }
        throw new AssertionError("no tile shows " + part);
    }

    @Test
    public void newFrogPlay_splitsALongLineIntoBoards_scoresEachBoard_keepsTheBestScore() throws Exception {
        NewFrogActivity game = startFromMenu(R.id.gamesConversationPlayButton, NewFrogActivity.class,
                words("abcdefghijklmnopqr", "bang chu cai", "hi", "xin chao"), true);
        assertNull("play mode has no replay button", game.countdownTimer);
        idle(2000);
        assertTrue(game.meaningText.isVisible());
        assertEquals("bang chu cai", game.meaningText.getText().toString());
        assertEquals(16, game.wordList.size());
        for (String part : "abcdefghijklmnop".split("")) tap(game, tileOf(game, part));
        assertEquals(1, game.scoreHud.score);
        until(() -> game.wordList.size() == 2, 5000); // the follow-up board
        tap(game, tileOf(game, "r")); // wrong: costs nothing
        idle(700);
        tap(game, tileOf(game, "q"));
        tap(game, tileOf(game, "r"));
        assertEquals(2, game.scoreHud.score);
        idle(100); // no audio file: the line is spoken and the next entry follows
        assertEquals("hi", game.currentWord);
        assertEquals("xin chao", game.meaningText.getText().toString());

        game.scoreHud.totalSeconds = 1; // wind the clock on
        idle(1100);
        assertEquals(game.getString(2131689754, 2), game.labelText.getText().toString());
        assertEquals(2, GameSettings.getBestScore(game));
        tap(game, game.gameSettings); // restart
        assertEquals(0, game.scoreHud.score);
        assertFalse(game.labelText.hasParent());
        idle(2000);
        game.scoreHud.totalSeconds = 1;
        idle(1100);
        tap(game, game.menuController); // continue
        until(game::isFinishing, 5000);
        assertEquals(2, GameSettings.getBestScore(game));
    }

    @Test
    public void newFrogStudy_hidesTheMeaningUntilTheLineIsDone_andHasAReplayButton() throws Exception {
        NewFrogActivity game = startFromMenu(R.id.gamesConversationStudyButton, NewFrogActivity.class,
                words("good morning", "chao buoi sang", "hi", "xin chao"), true);
        assertNotNull(game.countdownTimer);
        idle(2000);
        assertTrue(game.countdownTimer.wordSprite.isVisible());
        assertFalse(game.meaningText.isVisible());
        tap(game, game.countdownTimer.wordSprite); // replay the line
        tap(game, tileOf(game, "good"));
        tap(game, tileOf(game, "morning"));
        assertEquals(1, game.scoreHud.score);
        assertTrue(game.meaningText.isVisible());
        until(() -> "hi".equals(game.currentWord), 5000);
        assertFalse(game.meaningText.isVisible());
    }

    @Test
    public void jalveRix_misspeltBoxesScore_aRightWordTappedOrAMisspeltOneLandingCostsALife_tenScoresGiveOne() throws Exception {
        GameJalveRixActivity game = startFromMenu(R.id.pandaGameLayout, GameJalveRixActivity.class,
                words("elephant", "con voi", "giraffe", "huou cao co", "hi", "xin chao"), false);
        idle(4000); // the countdown: boxes come from its 8th tick on
        assertTrue(game.levelController.selectedIndex >= 8);
        boolean rightTapped = false;
        for (int frame = 0; frame < 3000 && !(rightTapped && game.lives == 3 && game.hud.count >= 10); frame++) {
            for (Object o : new ArrayList<Object>(game.entities)) {
                GameController box = (GameController) o;
                if (box.hookHit || box.hook.getY() > 700 || box.hook.getY() < 300) continue;
                if (!box.hookReleased) {
                    int count = game.hud.count;
                    tap(game, box.hook);
                    assertEquals("a misspelt box scores", count + 1, game.hud.count);
                } else if (!rightTapped && game.hud.count == 0) {
                    tap(game, box.hook);
                    until(() -> game.lives == 2, 5000); // the bomb goes off
                    rightTapped = true;
                }
            }
            idle(50);
        }
        assertTrue(rightTapped);
        assertEquals("ten scores in a row give the life back", 3, game.lives);
        int score = game.hud.count;

        for (int frame = 0; frame < 3000 && game.infoText == null; frame++) idle(50); // misspelt boxes land
        assertEquals(0, game.lives);
        assertEquals(game.getString(2131689762, score), game.infoText.getText().toString());
        assertEquals(score, game.getSharedPreferences("MY_REF", 0).getInt("PANDA_GAME_RECORD", 0));
        tap(game, game.gameData); // restart
        assertEquals(3, game.lives);
        assertEquals(0, game.hud.count);
        assertFalse(game.infoText.hasParent());
    }
}
