/*
 * Covers the game menu a lesson opens, and the fish game built on GameScene. Menu tests build
 * GameHomeActivity from an intent with a lesson, its words and per-game on/off flags. They click
 * rows, then check which activity each row starts and with which extras, plus the music and
 * vibration switches, the installer check and an empty word list. Beca tests open the game through
 * its menu row and deliver real MotionEvents to the render surface. They convert each 480x800,
 * y-up camera point into view pixels and then read the static score, lives and speed in GameScene
 * and GameState.
 */
package com.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.games.beca.GameBecaActivity;
import com.games.echnghetuvung.GameEchNgheTuVungActivity;
import com.games.jalverix.GameJalveRixActivity;
import com.games.rensaro.GameRensaRoActivity;
import com.games.rensaro3.GameRensaRo3Activity;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;
import com.obtato.english.vocabulary.MainActivity;
import com.obtato.english.vocabulary.Splash;

import org.andengine.entity.IEntity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;

import app.settings.GameSettings;
import game.scene.AnswerOptionSprite;
import game.scene.GameScene;
import state.GameState;

/** The game menu as a lesson opens it, its rows, and the fish game (Beca) played through the engine. */
@RunWith(RobolectricTestRunner.class)
public class GameMenuBecaTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void installedFromTheStore() {
        // Robolectric's MediaPlayer plays only sources it is told about: let it play the silent clips
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Every test starts as installed from the store. The one test that checks the other case
        // clears the installer again itself.
        ctx.getPackageManager().setInstallerPackageName(ctx.getPackageName(), "com.android.vending");
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The menu intent with the extras the lesson screens pass. */
    private Intent menuIntent(String... nameMean) {
        // Same pair reading as FrogGamesTest.words. No arguments gives an empty list, which
        // menuWithoutWordsCloses relies on.
        ArrayList<GameWordEntry> entries = new ArrayList<>();
        for (int i = 0; i < nameMean.length; i += 2) {
            GameWordEntry e = new GameWordEntry();
            e.setName(nameMean[i]);
            e.setMean(nameMean[i + 1]);
            entries.add(e);
        }
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(1);
        lesson.setName("Lesson 1");
        lesson.setMean("");
        // The sixth flag is 0 and the lesson has no category, so the picture game's row starts
        // nothing from this intent.
        return new Intent(ctx, GameHomeActivity.class).putExtra("entry", lesson).putExtra("entries", entries)
                .putExtra("font_size", 30).putExtra("ON_OFF_GAME", new int[]{1, 1, 1, 1, 1, 0})
                .putExtra("ON_OFF_GAME_MESS", ctx.getResources().getStringArray(R.array.game_lock_array));
    }

    /**
     * Unlike startFromMenu, this neither idles nor checks performClick. A row that starts nothing
     * fails as a NullPointerException on getComponent.
     */
    private GameBecaActivity startBeca(Intent menu) {
        GameHomeActivity home = Robolectric.buildActivity(GameHomeActivity.class, menu).setup().get();
        home.findViewById(R.id.fishGameLayout).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(GameBecaActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GameBecaActivity.class, started).setup().get();
    }

    /** A finger lifted on the game's surface where the camera (480x800, y up) shows the given point. */
    private static void touch(GameBecaActivity game, float x, float y) {
        View surface = game.getRenderSurfaceView();
        // Scales camera units to view pixels. While the surface has no size yet, the scale is 1,
        // so camera points pass through unchanged. A 960-pixel-wide surface gives sx 2, so x 240
        // becomes 480.
        float sx = surface.getWidth() > 0 ? surface.getWidth() / 480f : 1;
        float sy = surface.getHeight() > 0 ? surface.getHeight() / 800f : 1;
        long now = SystemClock.uptimeMillis();
        // Down then up at the same point with one timestamp make a tap. Both events go through the
        // view's normal dispatch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The y axis is flipped because the camera's y grows upward. At scale 1, camera y 56
            // becomes view y 744.
            MotionEvent ev = MotionEvent.obtain(now, now, action, x * sx, (800 - y) * sy, 0);
            surface.dispatchTouchEvent(ev);
            // The event is recycled after dispatch, since obtain takes it from a shared pool.
            ev.recycle();
        }
        idle(20);
    }

    /** Runs the main looper (background threads work meanwhile) until the activity starts another one. */
    static Intent next(android.app.Activity activity, long millis) throws InterruptedException {
        // The limit counts looper time in 100 ms steps, and each step also sleeps 20 ms so
        // background threads can post results. Returns null when nothing was started, which the
        // tests use to show a row is off.
        for (long waited = 0; waited < millis; waited += 100) {
            idle(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Started intents without a component are taken off the queue and skipped.
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    private static void touch(GameBecaActivity game, IEntity at) {
        touch(game, at.getX(), at.getY());
    }

    /**
     * Returns the first option whose correct flag matches. The tests' word lists give one right
     * option and at least one wrong one.
     */
    private static AnswerOptionSprite option(GameBecaActivity game, boolean correct) {
        for (AnswerOptionSprite o : game.questionPanel.options) {
            if (o.correct == correct) return o;
        }
        throw new AssertionError("no option with correct=" + correct);
    }

    @Test
    public void lessonGameButtonOpensTheMenuWhoseRowsStartTheirGames() throws Exception {
        ctx.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().putString("LANGUAGE_CODE", "vi").commit();
        Splash splash = Robolectric.buildActivity(Splash.class,
                ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                next(splash, 10_000)).setup().get();
        ListView classes = main.findViewById(com.obtato.english.vocabulary.R.id.list_view);
        // Up to 100 calls of next run the looper while the class list fills. Their return value is
        // ignored; they only move time on.
        for (int i = 0; i < 100 && classes.getChildCount() == 0; i++) next(main, 100);
        // the class row's game button
        classes.getChildAt(0).findViewById(com.obtato.english.vocabulary.R.id.class_right_action).performClick();
        Intent menu = next(main, 10_000);
        assertNotNull("the game button opened nothing", menu);
        assertEquals(GameHomeActivity.class.getName(), menu.getComponent().getClassName());
        assertFalse(((ArrayList<?>) menu.getSerializableExtra("entries")).isEmpty());

        GameHomeActivity home = Robolectric.buildActivity(GameHomeActivity.class, menu).setup().get();
        // Rows and expected games are paired by index. Both fish rows open GameBecaActivity, and
        // only index 1 sets the beca2 extra.
        int[] rows = {R.id.fishGameLayout, R.id.fishGame2Layout, R.id.coinsLayout, R.id.frogListenGameLayout,
                R.id.pandaGameLayout};
        Class<?>[] games = {GameBecaActivity.class, GameBecaActivity.class, GameRensaRoActivity.class,
                GameEchNgheTuVungActivity.class, GameJalveRixActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            Intent game = next(home, 100);
            assertNotNull("row " + i + " started nothing", game);
            assertEquals(games[i].getName(), game.getComponent().getClassName());
            // Each game must receive the menu's own entries list, equal item for item.
            assertEquals(menu.getSerializableExtra("entries"), game.getSerializableExtra("entries"));
            assertEquals(i == 1, game.getBooleanExtra("beca2", false));
        }
        // the picture game's row is off for this class (ON_OFF_GAME[5] is 0), on for class 13, the last row
        home.findViewById(R.id.frogGame3Layout).performClick();
        assertEquals(null, next(home, 100));
        // The last class row opens a new menu with that class's flags, which turn the picture game
        // on.
        classes.getChildAt(classes.getChildCount() - 1)
                .findViewById(com.obtato.english.vocabulary.R.id.class_right_action).performClick();
        home = Robolectric.buildActivity(GameHomeActivity.class, next(main, 10_000)).setup().get();
        home.findViewById(R.id.frogGame3Layout).performClick();
        assertEquals(GameRensaRo3Activity.class.getName(), next(home, 100).getComponent().getClassName());
    }

    @Test
    public void becaRightAnswerScoresWrongCostsALifeThreeWrongEndTheGameWithItsRecord() throws Exception {
        GameBecaActivity game = startBeca(menuIntent("cat", "con meo", "dog", "con cho", "bird", "con chim"));
        idle(2000); // the ready countdown
        assertTrue(game.playing);
        String prompt = game.questionPanel.promptText.getText().toString();
        // The prompt shows the current word's meaning, and the right option is labelled with its
        // name.
        assertEquals(game.currentEntry.getMean(), prompt);
        assertEquals(game.currentEntry.getName(), option(game, true).label.getText().toString());

        touch(game, option(game, true));
        assertEquals(1, GameScene.score);
        // The HUD text is scoreLabel, one space, then the score.
        assertEquals(game.hud.scoreLabel + " 1", game.hud.scoreText.getText().toString());
        idle(1100); // the next word

        // Lives start at 3, and each wrong answer counts down to 2, 1 and 0. After the first two,
        // the start button at camera (240, 56) begins the next word. The third wrong answer ends
        // the game.
        for (int lives = 2; lives >= 0; lives--) {
            touch(game, option(game, false));
            assertEquals(lives, GameState.lives);
            idle(600);
            if (lives > 0) {
                assertTrue(game.resultDialog.startButton.isVisible());
                touch(game, 240, 56); // start: the next word
                idle(100);
            }
        }
        assertTrue(game.resultDialog.gameOver);
        assertFalse(game.playing);
        // The single point from the right answer becomes the stored FISH_GAME_RECORD.
        assertEquals(1, ctx.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FISH_GAME_RECORD", 0));

        // The second restart button resets the score to 0 and lives to 3, and starts play again at
        // once.
        touch(game, game.resultDialog.restartButton2);
        assertEquals(0, GameScene.score);
        assertEquals(3, GameState.lives);
        assertTrue(game.playing);

        touch(game, game.hud.tapSprite); // the back button saves and leaves
        // Up to 50 rounds of looper time plus short sleeps give the save off the main thread time
        // to finish.
        for (int i = 0; i < 50 && !game.isFinishing(); i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertTrue(game.isFinishing());
    }

    @Test
    public void becaTenRightInARowAddALifeAWrongOneSlowsTheFishAndADrainedTankCostsALife() {
        GameBecaActivity game = startBeca(menuIntent("cat", "con meo", "dog", "con cho"));
        idle(2000);
        for (int i = 0; i < 10; i++) {
            touch(game, option(game, true));
            idle(1100);
        }
        assertEquals(10, GameScene.score);
        // Ten right answers in a row take lives from 3 to 4, and speed reads 2.0 at that point.
        assertEquals(4, GameState.lives);
        assertEquals(2.0f, GameState.speed, 0.01f);

        // With speed 2 the water lasts 10 - 2 = 8 s, so 8500 ms with no answer empties it. One
        // life is lost and speed drops from 2.0 to 1.6.
        idle(8500); // no answer: the water (10 - 2 s) runs dry
        assertEquals(3, GameState.lives);
        assertEquals(1.6f, GameState.speed, 0.01f);
        assertTrue(game.resultDialog.startButton.isVisible());
    }

    @Test
    public void menuSwitchesTurnMusicAndVibrationOffForTheGames() {
        GameHomeActivity home = Robolectric.buildActivity(GameHomeActivity.class, menuIntent("cat", "con meo")).setup().get();
        CheckBox music = home.findViewById(R.id.gamesMusicCheckBox);
        CheckBox vibration = home.findViewById(R.id.gamesVibrationCheckBox);
        assertTrue(music.isChecked() && vibration.isChecked());
        music.performClick();
        // Clicking the row toggles its checkbox, so both switches end unchecked. GameSettings then
        // reports both as off.
        home.findViewById(R.id.vibrationRow).performClick();
        assertFalse(music.isChecked() || vibration.isChecked());
        assertFalse(GameSettings.isMusicEnabled(ctx) || GameSettings.isVibrationEnabled(ctx));
        home.findViewById(R.id.fishGameLayout).performClick();
        GameBecaActivity game = Robolectric.buildActivity(GameBecaActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // With music off, the game creates no music player.
        assertEquals(null, game.audio.music);
    }

    @Test
    public void becaKeepsOnlyPlayableWords() {
        // Only "cat" is kept. "a/b" contains a slash and "sun" has an empty meaning, and both are
        // dropped.
        GameBecaActivity game = startBeca(menuIntent("a/b", "x", "sun", "", "cat", "con meo"));
        assertEquals(1, game.entries.size());
        assertEquals("cat", ((GameWordEntry) game.entries.get(0)).getName());
    }

    @Test
    public void menuOfACopyNotFromAStoreShowsOnlyTheBlockingWarning() {
        ctx.getPackageManager().setInstallerPackageName(ctx.getPackageName(), null);
        GameHomeActivity home = Robolectric.buildActivity(GameHomeActivity.class, menuIntent("cat", "con meo")).setup().get();
        // With no installer the rows are never shown, so findViewById returns null. The dialog's
        // positive button then closes the menu.
        assertEquals(null, home.findViewById(R.id.fishGameLayout));
        android.app.AlertDialog warning = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(home.isFinishing());
    }

    @Test
    public void menuWithoutWordsCloses() {
        Intent menu = menuIntent();
        GameHomeActivity home = Robolectric.buildActivity(GameHomeActivity.class, menu).setup().get();
        // An empty word list makes the menu finish during setup.
        assertTrue(home.isFinishing());
    }
}
