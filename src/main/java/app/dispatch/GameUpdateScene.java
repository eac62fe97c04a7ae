/*
 * Runs the per-frame logic of six mini-games from one AndEngine Scene. onManagedUpdate picks a
 * private update method by sceneType, and each method casts activity to its concrete game activity
 * and changes that activity's fields. Four word games share one flow: while a control entity is
 * active and time remains, they lay out a 4x4 tile grid and judge taps against word parts in
 * order. At zero time they save a best score and build the end screen once, guarded by a played
 * flag. The fishing game moves one sprite, and the JalveRix game trades lives against a timer
 * delay and the static GameConstants.speedScale.
 */
package app.dispatch;

import game.scene2.StartButton;
import game.scene2.GameTimerTask;
import game.scene2.FrogSoundManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.games.LopXBaseGameActivity;
import com.games.beca.GameBecaActivity;
import com.games.echnghetuvung.EchNgheTuVungSoundManager$SOUND_NAME;
import com.games.echnghetuvung.GameEchNgheTuVungActivity;
import com.games.rensaro.GameRensaRoActivity;
import com.games.rensaro3.GameRensaRo3Activity;
import com.games.newfrog.NewFrogActivity;
import com.games.newfrog.SoundManager$SOUND_NAME;
import com.games.jalverix.GameJalveRixActivity;
import com.games.jalverix.JalveRixSoundManager$SOUND_NAME;
import com.libs.entry.WordEntryBase;

import game.scene.FishEntity;
import app.game3.CharacterAnimator;
import app.game3.TimerDisplay;
import app.game2.ResetButton;
import app.game2.ActionButton;
import app.quiz.ui.QuitButton;
import app.quiz.ui.ScorePanel;
import app.quiz.ui.WordImageSprite;
import app.quiz.ui.TimedCharacter;
import app.rensaro.DelayedTask;
import app.rensaro.MenuButton;
import app.rensaro.ContinueButton;
import app.rensaro.RestartButton;
import app.jalverix.state.PlayButton;
import app.jalverix.state.GameConstants;
import R.GameController;
import app.settings.GameSettings;

import java.util.ArrayList;
import java.util.Timer;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

/**
 * Keeps no game state of its own beyond the type code and the activity reference. Every update
 * path reads and writes fields on the activity, so the activity must be the concrete class that
 * matches sceneType, or the cast at the top of the chosen method throws ClassCastException.
 */
public final class GameUpdateScene extends Scene {

    /**
     * Fixed at construction. Values 0 to 4 select a game, and any other value, negative ones
     * included, runs the JalveRix loop.
     */
    public final int sceneType;

    /**
     * Owning activity, downcast by each update method. Type 0 needs a GameBecaActivity, 1 a
     * GameEchNgheTuVungActivity, 2 a GameRensaRoActivity, 3 a GameRensaRo3Activity, 4 a
     * NewFrogActivity, and any other value a GameJalveRixActivity.
     */
    public final LopXBaseGameActivity activity;



    /**
     * Stores both values without checks. A null activity passes the later cast but fails at the
     * first field access inside the selected update method.
     */
    public GameUpdateScene(LopXBaseGameActivity activity, int type) {
        this.sceneType = type;
        this.activity = activity;
    }


    // Runs the per-frame logic of the game selected by sceneType.
    @Override
    public final void onManagedUpdate(float deltaTime) {
        // The scene's own child and modifier update (super.onManagedUpdate) is called inside each
        // branch, not here. The fishing branch calls it after moving the fish, and every other
        // branch calls it before its game logic.
        switch (this.sceneType) {
            case 0:
                updateFishingScene(deltaTime);
                break;

            case 1:
                updateListenAndRepeatScene(deltaTime);
                break;

            case 2:
                updateMatchingScene(deltaTime);
                break;

            case 3:
                updateWordGame3(deltaTime);
                break;

            case 4:
                updateNewFrogGame(deltaTime);
                break;

            default:
                updateJalveRixScene(deltaTime);
        }
    }

    /**
     * Moves the fish sprite while the game runs. It bounces horizontally between bounds.left and
     * bounds.right and drifts in y at fish.speed per second.
     */
    private void updateFishingScene(float deltaTime) {
        GameBecaActivity gameActivity = (GameBecaActivity) this.activity;
        // When playing is false the fish is left where it is, but the scene's children still
        // update at the end of the method.
        if (gameActivity.playing) {
            FishEntity fish = gameActivity.fishEntity;
            // A fish that is inactive or already caught keeps its last position.
            if (fish.active && !fish.caught) {
                // Here paused works as the direction flag: true steps right by 1.1 units and false
                // steps left. The step is per frame and is not scaled by deltaTime, so horizontal
                // speed follows the frame rate while the vertical drift below does not.
                if (fish.paused) {
                    fish.spawnX += 1.1f;
                } else {
                    fish.spawnX -= 1.1f;
                }

                // The direction flips once a bound is reached or passed, and scaleX mirrors the
                // sprite to face the new way. For example, with bounds.right 400 and spawnX 399.5
                // moving right, the next frame gives 400.6, paused turns false and the fish heads
                // left. The flip comes after the step, so spawnX can pass a bound by up to 1.1.
                if (fish.spawnX >= fish.bounds.right) {
                    fish.paused = false;
                    fish.animatedSprite.setScaleX(1.0f);
                } else if (fish.spawnX <= fish.bounds.left) {
                    fish.paused = true;
                    fish.animatedSprite.setScaleX(-1.0f);
                }

                // spawnY drops by speed times deltaTime. For example, speed 60 with deltaTime
                // 0.016 lowers it by 0.96 per frame. No bound is applied to y here.
                fish.spawnY = fish.spawnY - (fish.speed * deltaTime);
                // spawnX and spawnY hold the fish's coordinates between frames. Only the sprite's
                // drawn position is set from them here.
                fish.animatedSprite.setPosition(fish.spawnX, fish.spawnY);
            }
        }
        // Runs after the move, so child entities and modifiers are updated with the fish already
        // at its new position for this frame.
        super.onManagedUpdate(deltaTime);
    }

    /**
     * Listen-and-repeat loop. While the countdown panel is active and time remains, tiles are laid out
     * and taps are scored. When time is up, the record is saved and the end screen is built once.
     * While disabled, everything is hidden and the keypad is reset every frame.
     */
    private void updateListenAndRepeatScene(float deltaTime) {
        // In this branch, child entities and modifiers are updated before any game logic reads or
        // changes tile state.
        super.onManagedUpdate(deltaTime);
        GameEchNgheTuVungActivity gameActivity = (GameEchNgheTuVungActivity) this.activity;

        // hintPanel.active splits play mode from idle mode. The idle branch at the bottom resets
        // the keypad on every frame, so the countdown and rounds advance only while this flag
        // holds.
        if (gameActivity.hintPanel.active) {
            // Called every frame with 0 added seconds before timeLeft is read. The same call with
            // 5 seconds is the bonus for every third completed word further down.
            gameActivity.keypad.addTime(0, true);

            // timeLeft 0 is the only end condition. Any other value keeps the playing branch
            // running.
            if (gameActivity.keypad.timeLeft != 0) {

                // The speaker button is registered and shown on each playing frame and
                // unregistered and hidden at time-up and in idle mode. Its touchability therefore
                // follows the current mode.
                WordImageSprite speaker = gameActivity.speakerController;
                ((Scene) speaker.textureRegions).registerTouchArea((QuitButton) speaker.wordSprite);
                ((QuitButton) speaker.wordSprite).setVisible(true);

                gameActivity.word.contains(" ");

                // Lays the 16 answer tiles out in a 4x4 grid.
                if (gameActivity.answerTiles != null) {
                    // Reads indices 0 to 15 without a size check, so a non-null answerTiles must
                    // hold at least 16 entries or get(i) throws IndexOutOfBoundsException.
                    for (int i = 0; i < 16; ++i) {
                        int posY;
                        // Rows are picked by index range: tiles 0-3 at y 375, 4-7 at 255, 8-11 at
                        // 135 and 12-15 at 15. That gives 120 units between rows.
                        if (i < 4) {
                            posY = 375;
                        } else if (i <= 7) {
                            posY = 255;
                        } else if (i <= 11) {
                            posY = 135;
                        } else {
                            posY = 15;
                        }

                        // Columns are 115 units apart, starting at 63. For example, tile 6 has
                        // column 6 % 4 = 2, so x = 2 * 115 + 63 = 293, and it sits on the y 255
                        // row.
                        int posX = i % 4 * 115 + 63;
                        TimedCharacter tile = (TimedCharacter) gameActivity.answerTiles.get(i);
                        tile.moveTo(posX, posY);
                    }
                }

                // answerLocked false means the current word is still being built. When it is true,
                // the else branch clears the answer, starts the next round and unlocks on that
                // same frame, and tile checks resume on the following frame.
                if (!gameActivity.answerLocked) {
                    // isWin (the round-started flag) keeps the 300 ms DelayedTask from being
                    // scheduled again on every frame. Each new Timer runs its task on its own background thread, not
                    // on the engine's update thread.
                    if (!gameActivity.isWin) {
                        (new Timer()).schedule(new DelayedTask(gameActivity, 0), 300L);
                        gameActivity.isWin = true;
                    }

                    // Only the first wordParts.size() tiles are live. They are ticked and judged
                    // here, and the loop after this one deactivates the rest. A word with more
                    // parts than answerTiles has entries would throw on get(i).
                    for (int i = 0; i < gameActivity.wordParts.size(); ++i) {
                        TimedCharacter tile = (TimedCharacter) gameActivity.answerTiles.get(i);
                        tile.tick(deltaTime);
                        // Set on every frame that has at least one word part. The time-up branch
                        // builds the end screen only when this is true, so it is skipped if no
                        // round ever ran.
                        gameActivity.hasPlayed = true;
                        tile = (TimedCharacter) gameActivity.answerTiles.get(i);
                        // A tap is judged once: pending is cleared in both outcomes. pendingCount,
                        // the index of the next expected part, must still be in range before it is
                        // used to read wordParts.
                        if (tile.touched && tile.pending && gameActivity.pendingCount < gameActivity.wordParts.size()) {
                            // Parts must be tapped in order. For example, with wordParts ["ap",
                            // "ple"] and pendingCount 0, only a tile labelled "ap" counts as
                            // correct, in any letter case, and "ple" is judged wrong until "ap" is
                            // done.
                            String expected = (String) gameActivity.wordParts.get(gameActivity.pendingCount);
                            if (tile.getLabelText().equalsIgnoreCase(expected)) {
                                tile.showingResult = false;
                                ++gameActivity.pendingCount;
                                gameActivity.keypad.addScore(1);
                                if (GameSettings.isSoundEnabled(gameActivity.getApplicationContext())) {
                                    // The combo clip is chosen by tileStep before the increment
                                    // below, so the first correct tap in a streak plays clip 0.
                                    gameActivity.sounds.playCorrect(gameActivity.tileStep);
                                }

                                ++gameActivity.tileStep;
                                // Caps the combo index at 6. After six correct taps it stays at 6,
                                // and a wrong tap in this scene leaves tileStep unchanged.
                                if (gameActivity.tileStep >= 6) {
                                    gameActivity.tileStep = 6;
                                }

                                // A multi-word entry gets a space before each part, and a single
                                // word is joined directly. For example, name "ice cream" with
                                // parts "ice" and "cream" turns an empty typedAnswer into " ice
                                // cream", while "apple" from "ap" and "ple" gives "apple".
                                if (gameActivity.currentEntry.getName().contains(" ")) {
                                    gameActivity.typedAnswer = gameActivity.typedAnswer + " " + ((TimedCharacter) gameActivity.answerTiles.get(i)).getLabelText();
                                } else {
                                    gameActivity.typedAnswer = gameActivity.typedAnswer + ((TimedCharacter) gameActivity.answerTiles.get(i)).getLabelText();
                                }

                                gameActivity.hintText.setText(gameActivity.typedAnswer);
                                // All parts matched, so the word is complete. Here wrongCount is
                                // raised once per completed word: words 1 and 2 leave it at 1 and
                                // 2, and word 3 adds 5 seconds and sets it back to 0. A wrong tap
                                // also sets it to 0.
                                if (gameActivity.pendingCount >= gameActivity.wordParts.size()) {
                                    ++gameActivity.wrongCount;
                                    WordEntryBase entry = gameActivity.currentEntry;
                                    // Credits the success to the word entry object itself, so the
                                    // per-word count follows the entry into any later use.
                                    entry.setNum_correct(entry.getNum_correct() + 1);
                                    if (gameActivity.wrongCount == 3) {
                                        gameActivity.keypad.addTime(5, true);
                                        gameActivity.wrongCount = 0;
                                    }

                                    // The meaning text is shown at once, and DelayedTask 1 is
                                    // queued 1.5 s later on a new Timer. The next-round reset
                                    // below hides the meaning again.
                                    gameActivity.meaningText.setVisible(true);
                                    (new Timer()).schedule(new DelayedTask(gameActivity, 1), 1500L);
                                }

                                // Clearing pending after a match stops the same tile from being
                                // judged again on later frames while touched is still true.
                                tile.pending = false;
                            } else {
                                // A wrong tap ends the completed-word streak, costs one point
                                // through addScore(-1) and marks the tile to show its wrong-answer
                                // state. pendingCount does not move, so the expected part stays
                                // the same.
                                gameActivity.wrongCount = 0;
                                gameActivity.keypad.addScore(-1);
                                gameActivity.sounds.playSound(EchNgheTuVungSoundManager$SOUND_NAME.SOUND_WRONG);
                                tile.showingResult = true;
                                tile.pending = false;
                            }
                        }
                    }

                    // Tiles past the current word length are deactivated and still ticked on every
                    // frame. For example, a 3-part word leaves tiles 3 to 15 inactive.
                    for (int k = gameActivity.wordParts.size(); k < gameActivity.answerTiles.size(); ++k) {
                        TimedCharacter tile = (TimedCharacter) gameActivity.answerTiles.get(k);
                        tile.active = false;
                        tile.tick(deltaTime);
                    }
                } else {
                    // Next-round reset. It clears the built answer, its text and the meaning, then
                    // calls startRound and updateTiles before it clears answerLocked.
                    gameActivity.typedAnswer = "";
                    gameActivity.meaningText.setVisible(false);
                    gameActivity.hintText.setText(gameActivity.typedAnswer);
                    gameActivity.startRound();
                    gameActivity.updateTiles();
                    gameActivity.answerLocked = false;
                }

                // Together these three checks play SOUND_ENDGAME once each at 3, 2 and 1 seconds
                // left by toggling isEnabled. At 3, true becomes false; at 2, false becomes true;
                // at 1, true becomes false. The end screen sets isEnabled back to true, ready for
                // the next game's 3-second cue.
                if (gameActivity.keypad.timeLeft == 1 && gameActivity.isEnabled) {
                    gameActivity.sounds.playSound(EchNgheTuVungSoundManager$SOUND_NAME.SOUND_ENDGAME);
                    gameActivity.isEnabled = false;
                }

                if (gameActivity.keypad.timeLeft == 2 && !gameActivity.isEnabled) {
                    gameActivity.sounds.playSound(EchNgheTuVungSoundManager$SOUND_NAME.SOUND_ENDGAME);
                    gameActivity.isEnabled = true;
                }

                if (gameActivity.keypad.timeLeft == 3 && gameActivity.isEnabled) {
                    gameActivity.sounds.playSound(EchNgheTuVungSoundManager$SOUND_NAME.SOUND_ENDGAME);
                    gameActivity.isEnabled = false;
                }
            } else {
                // Time is up: save the record and build the end screen once.
                if (gameActivity.hasPlayed) {
                    // The best score is kept under one key in the private "MY_REF" preferences,
                    // with a default of 0. Only a strictly higher score replaces it.
                    int record = gameActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FROG_LISTEN_GAME_RECORD", 0);
                    // ScorePanel.score is a static field, so the value saved and shown here is
                    // read from the class, not from this activity.
                    int score = ScorePanel.score;
                    if (record < score) {
                        // apply() writes asynchronously and does not report failure.
                        SharedPreferences.Editor editor = gameActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                        editor.putInt("FROG_LISTEN_GAME_RECORD", score);
                        editor.apply();
                    }

                    // Only the bottom row's touch areas (tiles 12 to 15) are unregistered here.
                    // Every tile is hidden by the loop after this block.
                    for (int k = 12; k < 16; ++k) {
                        TimedCharacter tile = (TimedCharacter) gameActivity.answerTiles.get(k);
                        gameActivity.gameScene.unregisterTouchArea(tile.touchArea);
                    }

                    // The end screen is built once because hasPlayed is cleared at the end of this
                    // block. Without that step, a new Text and new buttons would be created and
                    // attached on every frame after time-up.
                    String message = gameActivity.getString(R.string.game_end_score, new Object[]{ScorePanel.score});
                    // The score text is centred at (240, 400), wraps at word boundaries within 408
                    // units, and has room for 200 characters.
                    gameActivity.labelText = new Text(240.0F, 400.0F, gameActivity.resources.headerFont, message, 200, new TextOptions(AutoWrap.WORDS, (int) 408.0F, HorizontalAlign.CENTER), gameActivity.getVertexBufferObjectManager());
                    gameActivity.restartButton = new RestartButton(gameActivity, gameActivity.resources.buttonRegion, gameActivity.getVertexBufferObjectManager(), gameActivity.resources.bodyFont);
                    gameActivity.hintText.setVisible(false);
                    // With forTest set, a MenuButton replaces the ContinueButton as the exit
                    // control, and the replay button is left unattached further down.
                    if (gameActivity.forTest) {
                        gameActivity.actionController = new MenuButton(gameActivity, gameActivity.resources.buttonRegion, gameActivity.getVertexBufferObjectManager(), gameActivity.resources.bodyFont);
                    } else {
                        gameActivity.actionController = new ContinueButton(gameActivity, gameActivity.resources.buttonRegion, gameActivity.getVertexBufferObjectManager(), gameActivity.resources.bodyFont);
                    }

                    gameActivity.isEnabled = true;
                    // The black overlay fades from alpha 0 to 0.5 over one second. It is attached
                    // first, so the text, banner and buttons attached after it draw above it.
                    gameActivity.overlayRect.setColor(Color.BLACK);
                    gameActivity.overlayRect.setAlpha(0.0F);
                    gameActivity.overlayRect.registerEntityModifier(new AlphaModifier(1.0F, 0.0F, 0.5F));
                    gameActivity.gameScene.attachChild(gameActivity.overlayRect);
                    gameActivity.gameScene.attachChild(gameActivity.labelText);
                    gameActivity.gameScene.attachChild(gameActivity.bannerSprite);
                    if (!gameActivity.forTest) {
                        gameActivity.gameScene.attachChild(gameActivity.restartButton);
                        gameActivity.gameScene.registerTouchArea(gameActivity.restartButton);
                        gameActivity.restartButton.setLabel(gameActivity.getString(R.string.game_end_replay));
                    }

                    gameActivity.gameScene.attachChild(gameActivity.actionController);
                    gameActivity.gameScene.registerTouchArea(gameActivity.actionController);
                    gameActivity.actionController.setLabel(gameActivity.getString(R.string.game_end_exit));
                    // The banner starts at scale 0, and ScaleModifier(1, 0, 0.65) grows it to 0.65
                    // over one second.
                    gameActivity.bannerSprite.setScale(0.0F);
                    gameActivity.bannerSprite.registerEntityModifier(new ScaleModifier(1.0F, 0.0F, 0.65F));
                    WordImageSprite speaker = gameActivity.speakerController;
                    ((Scene) speaker.textureRegions).unregisterTouchArea((QuitButton) speaker.wordSprite);
                    ((QuitButton) speaker.wordSprite).setVisible(false);
                    // Clearing the flag makes the end-screen block one-shot. It only becomes true
                    // again once a new round ticks tiles.
                    gameActivity.hasPlayed = false;
                }

                // Runs on every frame after time-up. Each tile is hidden and loses pending, so a
                // stale tap cannot be scored, and the meaning text is set hidden on each pass
                // through the loop.
                for (TimedCharacter entity : (ArrayList<TimedCharacter>) gameActivity.answerTiles) {
                    entity.hide();
                    entity.pending = false;
                    gameActivity.meaningText.setVisible(false);
                }
            }
        } else {
            // Runs every frame while the countdown panel is inactive. Tiles are hidden, the speaker is
            // hidden and untouchable, and the keypad is reset.
            for (TimedCharacter entity : (ArrayList<TimedCharacter>) gameActivity.answerTiles) {
                entity.hide();
            }

            WordImageSprite speaker = gameActivity.speakerController;
            ((Scene) speaker.textureRegions).unregisterTouchArea((QuitButton) speaker.wordSprite);
            ((QuitButton) speaker.wordSprite).setVisible(false);
            gameActivity.meaningText.setVisible(false);
            // keypad.reset() runs on every idle frame, not only when the mode changes.
            gameActivity.keypad.reset();
        }
    }

    /**
     * Matching loop. It follows the same flow as the listen scene, with DelayedTask 1 for round
     * changes and hasPlayed as the "played" flag.
     */
    private void updateMatchingScene(float deltaTime) {
        super.onManagedUpdate(deltaTime);
        GameRensaRoActivity gameActivity = (GameRensaRoActivity) this.activity;

        // Same mode split as the listen scene, keyed on hintPanel.active. This scene has no
        // speaker button, and the meaning text is shown for the whole playing phase rather than
        // only after a completed word.
        if (gameActivity.hintPanel.active) {
            gameActivity.keypad.addTime(0, true);

            TimedCharacter character;
            if (gameActivity.keypad.timeLeft != 0) {
                gameActivity.meaningText.setVisible(true);

                // Lays the 16 answer tiles out in a 4x4 grid.
                if (gameActivity.answerTiles != null && gameActivity.answerTiles.size() != 0) {
                    for (int i = 0; i < 16; ++i) {
                        int posY;
                        if (i < 4) {
                            // Rows sit at y 435, 295, 155 and 15, 140 units apart. x uses the same
                            // 63 + 115 * column as the listen scene.
                            posY = 435;
                        } else if (i <= 7) {
                            posY = 295;
                        } else if (i <= 11) {
                            posY = 155;
                        } else {
                            posY = 15;
                        }

                        character = (TimedCharacter) gameActivity.answerTiles.get(i);
                        int posX = i % 4 * 115 + 63;
                        character.moveTo(posX, posY);
                    }
                }

                // isGameOver does the job answerLocked does in the listen scene. While false, taps
                // are judged; when true, the else branch resets for the next round.
                if (!gameActivity.isGameOver) {
                    // Taking the minimum keeps get(j) inside answerTiles even when the word has
                    // more parts than there are tiles. For example, 18 parts against 16 tiles
                    // judges only tiles 0 to 15.
                    int min = Math.min(gameActivity.wordParts.size(), gameActivity.answerTiles.size());

                    for (int j = 0; j < min; ++j) {
                        character = (TimedCharacter) gameActivity.answerTiles.get(j);
                        character.tick(deltaTime);
                        // hasPlayed marks that play happened. It gates the one-time end screen
                        // below.
                        gameActivity.hasPlayed = true;

                        character = (TimedCharacter) gameActivity.answerTiles.get(j);
                        // Same rules as the listen scene: judge a touch once, require parts in
                        // order, and guard tileIndex against reads past the end.
                        if (character.touched && character.pending && gameActivity.tileIndex < gameActivity.wordParts.size()) {
                            String expected = (String) gameActivity.wordParts.get(gameActivity.tileIndex);
                            String label = character.getLabelText();
                            if (label.equalsIgnoreCase(expected)) {
                                character.showingResult = false;
                                // tileIndex moves only on a correct match, so after each match it
                                // names the next part to tap.
                                ++gameActivity.tileIndex;
                                gameActivity.keypad.addScore(1);
                                if (GameSettings.isSoundEnabled(gameActivity.getApplicationContext())) {
                                    // tileStep is read before the increment and capped at 6, giving
                                    // combo clips 0 to 6.
                                    gameActivity.sounds.playCorrect(gameActivity.tileStep);
                                }

                                ++gameActivity.tileStep;
                                if (gameActivity.tileStep >= 6) {
                                    gameActivity.tileStep = 6;
                                }

                                if (gameActivity.currentEntry.getName().contains(" ")) {
                                    gameActivity.typedAnswer = gameActivity.typedAnswer + " " + ((TimedCharacter) gameActivity.answerTiles.get(j)).getLabelText();
                                } else {
                                    gameActivity.typedAnswer = gameActivity.typedAnswer + ((TimedCharacter) gameActivity.answerTiles.get(j)).getLabelText();
                                }

                                gameActivity.hintText.setText(gameActivity.typedAnswer);
                                // Word complete. tapCount counts finished words: words 1 and 2
                                // leave it at 1 and 2, and word 3 adds 5 seconds through
                                // addTime(5, true) and resets it to 0. The entry's correct count
                                // also rises by one.
                                if (gameActivity.tileIndex >= gameActivity.wordParts.size()) {
                                    ++gameActivity.tapCount;
                                    WordEntryBase entry = gameActivity.currentEntry;
                                    entry.setNum_correct(entry.getNum_correct() + 1);
                                    if (gameActivity.tapCount == 3) {
                                        gameActivity.keypad.addTime(5, true);
                                        gameActivity.tapCount = 0;
                                    }

                                    // Plays the entry's word audio and schedules DelayedTask 1
                                    // on a new Timer after 1.5 s.
                                    gameActivity.sounds.playEntryAudio(gameActivity.currentEntry);
                                    (new Timer()).schedule(new DelayedTask(gameActivity, 1), 1500L);
                                }

                                character.pending = false;
                            } else {
                                // A wrong tap resets tapCount and costs a point. tileStep is left as
                                // it is.
                                gameActivity.tapCount = 0;
                                gameActivity.keypad.addScore(-1);
                                gameActivity.sounds.playSound(EchNgheTuVungSoundManager$SOUND_NAME.SOUND_WRONG);
                                character.showingResult = true;
                                character.pending = false;
                            }
                        }
                    }

                    // Starts at wordParts.size(), while the judging loop stopped at the minimum.
                    // When the word has more parts than tiles, this loop does not run.
                    for (int k = gameActivity.wordParts.size(); k < gameActivity.answerTiles.size(); ++k) {
                        character = (TimedCharacter) gameActivity.answerTiles.get(k);
                        character.active = false;
                        character.tick(deltaTime);
                    }
                } else {
                    // Clears the answer and its text, then calls startRound and updateTiles before
                    // it clears isGameOver, so judging resumes on the next frame with the new
                    // word.
                    gameActivity.typedAnswer = "";
                    gameActivity.hintText.setText("");
                    gameActivity.startRound();
                    gameActivity.updateTiles();
                    gameActivity.isGameOver = false;
                }

                // Same 3-2-1 SOUND_ENDGAME cue as the listen scene, driven by toggling isEnabled.
                if (gameActivity.keypad.timeLeft == 1 && gameActivity.isEnabled) {
                    gameActivity.sounds.playSound(EchNgheTuVungSoundManager$SOUND_NAME.SOUND_ENDGAME);
                    gameActivity.isEnabled = false;
                }

                if (gameActivity.keypad.timeLeft == 2 && !gameActivity.isEnabled) {
                    gameActivity.sounds.playSound(EchNgheTuVungSoundManager$SOUND_NAME.SOUND_ENDGAME);
                    gameActivity.isEnabled = true;
                }

                if (gameActivity.keypad.timeLeft == 3 && gameActivity.isEnabled) {
                    gameActivity.sounds.playSound(EchNgheTuVungSoundManager$SOUND_NAME.SOUND_ENDGAME);
                    gameActivity.isEnabled = false;
                }
            } else {
                // Time is up: save the record and build the end screen once.
                if (gameActivity.hasPlayed) {
                    // The best score is read and written through GameSettings, and only a strictly
                    // higher ScorePanel.score replaces it.
                    int record = GameSettings.getRecord(gameActivity);
                    int score = ScorePanel.score;
                    if (record < score) {
                        GameSettings.saveRecord(gameActivity, score);
                    }

                    for (int k = 12; k < 16; ++k) {
                        character = (TimedCharacter) gameActivity.answerTiles.get(k);
                        gameActivity.gameScene.unregisterTouchArea(character.touchArea);
                    }

                    String message = gameActivity.getString(R.string.game_end_score, new Object[]{ScorePanel.score});
                    gameActivity.labelText = new Text(240.0F, 400.0F, gameActivity.resources.headerFont, message, 200, new TextOptions(AutoWrap.WORDS, (int) 408.0F, HorizontalAlign.CENTER), gameActivity.getVertexBufferObjectManager());
                    // In this scene the replay button is stored in speakerController. bannerSprite
                    // gets the black fade and overlayRect gets the scale-in, the opposite field
                    // roles to the listen scene.
                    gameActivity.speakerController = new RestartButton(gameActivity, gameActivity.resources.buttonRegion, gameActivity.getVertexBufferObjectManager(), gameActivity.resources.bodyFont);
                    gameActivity.hintText.setVisible(false);
                    if (gameActivity.forTest) {
                        gameActivity.actionController = new MenuButton(gameActivity, gameActivity.resources.buttonRegion, gameActivity.getVertexBufferObjectManager(), gameActivity.resources.bodyFont);
                    } else {
                        gameActivity.actionController = new ContinueButton(gameActivity, gameActivity.resources.buttonRegion, gameActivity.getVertexBufferObjectManager(), gameActivity.resources.bodyFont);
                    }

                    gameActivity.isEnabled = true;
                    // bannerSprite is tinted black and faded from alpha 0 to 0.5 over one second.
                    // The label and overlayRect are attached after it, so they draw above it.
                    gameActivity.bannerSprite.setColor(Color.BLACK);
                    gameActivity.bannerSprite.setAlpha(0.0F);
                    gameActivity.bannerSprite.registerEntityModifier(new AlphaModifier(1.0F, 0.0F, 0.5F));
                    gameActivity.gameScene.attachChild(gameActivity.bannerSprite);
                    gameActivity.gameScene.attachChild(gameActivity.labelText);
                    gameActivity.gameScene.attachChild(gameActivity.overlayRect);
                    if (!gameActivity.forTest) {
                        gameActivity.gameScene.attachChild(gameActivity.speakerController);
                        gameActivity.gameScene.registerTouchArea(gameActivity.speakerController);
                        gameActivity.speakerController.setLabel(gameActivity.getString(R.string.game_end_replay));
                    }

                    gameActivity.gameScene.attachChild(gameActivity.actionController);
                    gameActivity.gameScene.registerTouchArea(gameActivity.actionController);
                    Resources resources = gameActivity.getResources();
                    gameActivity.actionController.setLabel(resources.getString(R.string.game_end_exit));
                    gameActivity.overlayRect.setScale(0.0F);
                    gameActivity.overlayRect.registerEntityModifier(new ScaleModifier(1.0F, 0.0F, 0.65F));
                    // Clearing hasPlayed makes the end-screen block run only once per game.
                    gameActivity.hasPlayed = false;
                }

                // Hides every tile on each frame after time-up and clears pending, so taps made
                // during the end screen are never judged.
                for (TimedCharacter entity : (ArrayList<TimedCharacter>) gameActivity.answerTiles) {
                    entity.hide();
                    entity.pending = false;
                    gameActivity.meaningText.setVisible(false);
                }
            }
        } else {
            // Idle mode hides the tiles and the meaning and resets the keypad on every frame.
            // There is no speaker button to untouch in this scene.
            for (TimedCharacter entity : (ArrayList<TimedCharacter>) gameActivity.answerTiles) {
                entity.hide();
            }

            gameActivity.meaningText.setVisible(false);
            gameActivity.keypad.reset();
        }
    }

    /**
     * Word game 3 loop. The timer and score live in mTimer. Score rises once per completed
     * word, and wrong taps cost no points.
     */
    private void updateWordGame3(float deltaTime) {
        super.onManagedUpdate(deltaTime);
        GameRensaRo3Activity gameActivity = (GameRensaRo3Activity) this.activity;

        // keyboard.active is the play switch here. mTimer holds both the countdown (totalSeconds)
        // and the score.
        if (gameActivity.keyboard.active) {
            // updateTimer(0, true) is called every frame before totalSeconds is read.
            // updateTimer(5, true) further down adds the bonus for every third completed word.
            gameActivity.mTimer.updateTimer(0, true);

            if (gameActivity.mTimer.totalSeconds != 0) {

                // Two holders are shown and made touchable on each playing frame. quitButton's
                // sprite is cast to the game3 QuitButton, and mPicture's sprite is registered
                // directly.
                WordImageSprite picture = gameActivity.quitButton;
                ((Scene) picture.textureRegions).registerTouchArea((app.game3.QuitButton) picture.wordSprite);
                ((app.game3.QuitButton) picture.wordSprite).setVisible(true);
                picture = gameActivity.mPicture;
                ((Scene) picture.textureRegions).registerTouchArea(picture.wordSprite);
                picture.wordSprite.setVisible(true);

                // Lays the 16 answer cells out in a 4x4 grid.
                if (gameActivity.answerCells != null && gameActivity.answerCells.size() != 0) {
                    for (int i = 0; i < 16; ++i) {

                        int posY;
                        if (i < 4) {
                            // Rows are at y 445, 295, 155 and 115, and columns step by 120 from x
                            // 0. The per-part offsets below place each piece within its cell.
                            posY = 445;
                        } else if (i >= 4 && i <= 7) {
                            posY = 295;
                        } else if (i >= 8 && i <= 11) {
                            posY = 155;
                        } else {
                            posY = 115;
                        }
                        int posX = i % 4 * 120;

                        CharacterAnimator cell = (CharacterAnimator) gameActivity.answerCells.get(i);
                        // Each piece of a cell gets its own offset from the column and row origin.
                        // For example, cell 5 has posX 120 and posY 295, so touchArea goes to
                        // (175, 325), flashSprite to (180, 315), animatedSprite to (170, 302) and
                        // label to (165, 375).
                        cell.touchArea.setX(posX + 55);
                        cell.flashSprite.setX(posX + 60);
                        cell.animatedSprite.setX(posX + 50);
                        cell.label.setX(posX + 45);

                        cell.touchArea.setY(posY + 30);
                        cell.flashSprite.setY(posY + 20);
                        cell.animatedSprite.setY(posY + 7);
                        cell.label.setY(posY + 80);
                    }
                }

                // isAnswered false means the word is still being built. When it is true, the else
                // branch clears the answer and starts a new round.
                if (!gameActivity.isAnswered) {
                    // Iterates wordParts.size() cells without the Math.min guard used in the
                    // matching scene, so the word must have no more parts than answerCells has
                    // entries.
                    for (int i = 0; i < gameActivity.wordParts.size(); ++i) {
                        ((CharacterAnimator) gameActivity.answerCells.get(i)).update(deltaTime);
                        // hasStarted gates the one-time end screen, the way hasPlayed does in the
                        // listen and matching scenes.
                        gameActivity.hasStarted = true;
                        // pressed together with resetPending makes each tap judged once.
                        // attemptCount is the index of the next expected part and must be below
                        // wordParts.size().
                        if (((CharacterAnimator) gameActivity.answerCells.get(i)).pressed && ((CharacterAnimator) gameActivity.answerCells.get(i)).resetPending && gameActivity.attemptCount < gameActivity.wordParts.size()) {

                            if (((CharacterAnimator) gameActivity.answerCells.get(i)).label.getText().toString().equalsIgnoreCase((String) gameActivity.wordParts.get(gameActivity.attemptCount))) {
                                ((CharacterAnimator) gameActivity.answerCells.get(i)).dragging = false;
                                // A correct cell stops dragging and advances attemptCount. This
                                // scene changes no score on a single tap, only when a word is
                                // complete.
                                ++gameActivity.attemptCount;

                                if (GameSettings.isSoundEnabled(gameActivity.getApplicationContext())) {
                                    // The combo clip is chosen by level before its increment, and
                                    // level is capped at 6 just below, so clips 0 to 6 are used.
                                    gameActivity.soundManager.playCorrect(gameActivity.level);
                                }

                                ++gameActivity.level;
                                if (gameActivity.level >= 6) {
                                    gameActivity.level = 6;
                                }

                                if (gameActivity.currentEntry.getName().contains(" ")) {
                                    gameActivity.currentAnswer = gameActivity.currentAnswer + " " + ((CharacterAnimator) gameActivity.answerCells.get(i)).label.getText().toString();
                                } else {
                                    gameActivity.currentAnswer = gameActivity.currentAnswer + ((CharacterAnimator) gameActivity.answerCells.get(i)).label.getText().toString();
                                }

                                gameActivity.statusText.setText(gameActivity.currentAnswer);

                                // Word complete. currentIndex counts finished words, every third
                                // one adds 5 seconds and resets it to 0, and a wrong tap also
                                // resets it.
                                if (gameActivity.attemptCount >= gameActivity.wordParts.size()) {
                                    gameActivity.currentIndex++;
                                    gameActivity.currentEntry.setNum_correct(gameActivity.currentEntry.getNum_correct() + 1);
                                    if (gameActivity.currentIndex == 3) {
                                        gameActivity.mTimer.updateTimer(5, true);
                                        gameActivity.currentIndex = 0;
                                    }

                                    // The score is raised directly on mTimer, and its text is
                                    // rebuilt as the localized label, a space and the number. For
                                    // example, score 7 shows as the label followed by " 7".
                                    TimerDisplay timerDisplay = gameActivity.mTimer;
                                    int score = ++timerDisplay.score;
                                    Resources resources = ((LopXBaseGameActivity) timerDisplay.activity).getResources();
                                    String scoreLabel = resources.getString(R.string.game_score_label) + " " + String.valueOf(score);
                                    timerDisplay.scoreText.setText(scoreLabel);

                                    // Plays the entry's audio, shows the meaning, and queues
                                    // DelayedTask 1 after 1.5 s on a new Timer.
                                    gameActivity.soundManager.playEntryAudio(gameActivity.currentEntry);
                                    gameActivity.meaningText.setVisible(true);
                                    (new Timer()).schedule(new DelayedTask(gameActivity, 1), 1500L);
                                }

                                ((CharacterAnimator) gameActivity.answerCells.get(i)).resetPending = false;
                            } else {
                                // A wrong cell resets the finished-word streak, plays the wrong
                                // sound and sets dragging to true. level, attemptCount and score
                                // are left unchanged.
                                gameActivity.currentIndex = 0;
                                gameActivity.soundManager.playSound(EchNgheTuVungSoundManager$SOUND_NAME.SOUND_WRONG);
                                ((CharacterAnimator) gameActivity.answerCells.get(i)).dragging = true;
                                ((CharacterAnimator) gameActivity.answerCells.get(i)).resetPending = false;
                            }
                        }
                    }

                    // Cells beyond the word length are deactivated and still updated on every
                    // frame.
                    for (int i = gameActivity.wordParts.size(); i < gameActivity.answerCells.size(); ++i) {
                        CharacterAnimator cell = (CharacterAnimator) gameActivity.answerCells.get(i);
                        cell.active = false;
                        cell.update(deltaTime);
                    }
                } else {
                    // Next-round reset. It clears currentAnswer, its text and the meaning, calls
                    // startNewRound and refreshAnswerCells, then clears isAnswered.
                    gameActivity.currentAnswer = "";
                    gameActivity.meaningText.setVisible(false);
                    gameActivity.statusText.setText(gameActivity.currentAnswer);
                    gameActivity.startNewRound();
                    gameActivity.refreshAnswerCells();
                    gameActivity.isAnswered = false;
                }

                // The same isEnabled toggle gives one SOUND_ENDGAME each at 3, 2 and 1 seconds
                // left.
                if (gameActivity.mTimer.totalSeconds == 1 && gameActivity.isEnabled) {
                    gameActivity.soundManager.playSound(EchNgheTuVungSoundManager$SOUND_NAME.SOUND_ENDGAME);
                    gameActivity.isEnabled = false;
                }

                if (gameActivity.mTimer.totalSeconds == 2 && !gameActivity.isEnabled) {
                    gameActivity.soundManager.playSound(EchNgheTuVungSoundManager$SOUND_NAME.SOUND_ENDGAME);
                    gameActivity.isEnabled = true;
                }

                if (gameActivity.mTimer.totalSeconds == 3 && gameActivity.isEnabled) {
                    gameActivity.soundManager.playSound(EchNgheTuVungSoundManager$SOUND_NAME.SOUND_ENDGAME);
                    gameActivity.isEnabled = false;
                }
            } else {
                // Time is up: save the record and build the end screen once.
                if (gameActivity.hasStarted) {

                    // The best score is read from "FROG_GAME3_RECORD" in the private "MY_REF"
                    // preferences and written through GameSettings.saveGame3Record only when
                    // mTimer.score is strictly higher.
                    int record = gameActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FROG_GAME3_RECORD", 0);
                    int score = gameActivity.mTimer.score;
                    if (record < score) {
                        GameSettings.saveGame3Record(gameActivity, score);
                    }

                    for (int k = 12; k < 16; ++k) {
                        CharacterAnimator cell = (CharacterAnimator) gameActivity.answerCells.get(k);
                        gameActivity.gameScene.unregisterTouchArea(cell.touchArea);
                    }

                    String message = gameActivity.getString(R.string.game_end_score, new Object[]{gameActivity.mTimer.score});
                    gameActivity.question = new Text(240.0F, 400.0F, gameActivity.resManager.headerFont, message, 200, new TextOptions(AutoWrap.WORDS, (int) 408.0F, HorizontalAlign.CENTER), gameActivity.getVertexBufferObjectManager());
                    // Builds the score text, the replay button (ResetButton) and the exit button
                    // (ActionButton). This scene has no forTest variant, so both buttons are
                    // always attached.
                    gameActivity.resetButton = new ResetButton(gameActivity, gameActivity.resManager.buttonRegion, gameActivity.getVertexBufferObjectManager(), gameActivity.resManager.bodyFont);
                    gameActivity.statusText.setVisible(false);
                    gameActivity.btnOnSet = new ActionButton(gameActivity, gameActivity.resManager.buttonRegion, gameActivity.getVertexBufferObjectManager(), gameActivity.resManager.bodyFont);
                    gameActivity.isEnabled = true;
                    // The black mask fades to alpha 0.5 over one second. The question text, banner
                    // and both buttons are attached after it and draw above it.
                    gameActivity.backgroundMask.setColor(Color.BLACK);
                    gameActivity.backgroundMask.setAlpha(0.0F);
                    gameActivity.backgroundMask.registerEntityModifier(new AlphaModifier(1.0F, 0.0F, 0.5F));
                    gameActivity.gameScene.attachChild(gameActivity.backgroundMask);
                    gameActivity.gameScene.attachChild(gameActivity.question);
                    gameActivity.gameScene.attachChild(gameActivity.endBanner);
                    gameActivity.gameScene.attachChild(gameActivity.resetButton);
                    gameActivity.gameScene.registerTouchArea(gameActivity.resetButton);
                    gameActivity.gameScene.attachChild(gameActivity.btnOnSet);
                    gameActivity.gameScene.registerTouchArea(gameActivity.btnOnSet);
                    Resources resources = gameActivity.getResources();
                    gameActivity.resetButton.setLabel(resources.getString(R.string.game_end_replay));
                    gameActivity.btnOnSet.setLabel(resources.getString(R.string.game_end_exit));
                    gameActivity.endBanner.setScale(0.0F);
                    gameActivity.endBanner.registerEntityModifier(new ScaleModifier(1.0F, 0.0F, 0.65F));

                    // Hides and unregisters both holders that were shown during play.
                    WordImageSprite picture = gameActivity.quitButton;
                    ((Scene) picture.textureRegions).unregisterTouchArea((app.game3.QuitButton) picture.wordSprite);
                    ((app.game3.QuitButton) picture.wordSprite).setVisible(false);
                    picture = gameActivity.mPicture;
                    ((Scene) picture.textureRegions).unregisterTouchArea(picture.wordSprite);
                    picture.wordSprite.setVisible(false);
                    int latestRecord = gameActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FROG_GAME3_RECORD", 0);
                    int latestScore = gameActivity.mTimer.score;
                    if (latestRecord < latestScore) {
                        GameSettings.saveGame3Record(gameActivity, latestScore);
                    }

                    // Clearing hasStarted stops the end screen from being rebuilt on later frames.
                    gameActivity.hasStarted = false;
                }

                // After time-up, every cell is hidden and loses resetPending, and the meaning and
                // the picture sprite are kept hidden.
                for (CharacterAnimator entity : (ArrayList<CharacterAnimator>) gameActivity.answerCells) {
                    entity.hide();
                    entity.resetPending = false;
                    gameActivity.meaningText.setVisible(false);
                    gameActivity.mPicture.wordSprite.setVisible(false);
                }
            }
        } else {
            // Idle mode. On every frame the cells, both holders and the meaning are hidden, and
            // mTimer is reset.
            for (CharacterAnimator entity : (ArrayList<CharacterAnimator>) gameActivity.answerCells) {
                entity.hide();
            }

            WordImageSprite picture = gameActivity.quitButton;
            ((Scene) picture.textureRegions).unregisterTouchArea((app.game3.QuitButton) picture.wordSprite);
            ((app.game3.QuitButton) picture.wordSprite).setVisible(false);
            picture = gameActivity.mPicture;
            ((Scene) picture.textureRegions).unregisterTouchArea(picture.wordSprite);
            picture.wordSprite.setVisible(false);
            gameActivity.meaningText.setVisible(false);
            gameActivity.mTimer.reset();
        }
    }

    /**
     * New frog loop. scoreHud.totalSeconds 0 ends play. isNewGame keeps the meaning visible and changes
     * how a finished word advances.
     */
    private void updateNewFrogGame(float deltaTime) {
        super.onManagedUpdate(deltaTime);
        NewFrogActivity gameActivity = (NewFrogActivity) this.activity;

        // hintController.active is the play switch. scoreHud is a TimerDisplay that holds both
        // totalSeconds and score.
        if (gameActivity.hintController.active) {
            gameActivity.scoreHud.updateTimer(0, true);

            // Any non-zero time left counts as playing.
            if (gameActivity.scoreHud.totalSeconds != 0) {
                // countdownTimer (the replay button) is null when isNewGame, and then this step is skipped.
                WordImageSprite holder = gameActivity.countdownTimer;
                if (holder != null) {
                    ((GameUpdateScene) holder.textureRegions).registerTouchArea((game.scene2.QuitButton) holder.wordSprite);
                    ((game.scene2.QuitButton) holder.wordSprite).setVisible(true);
                }

                // In isNewGame mode the meaning text is shown on every playing frame. Otherwise it
                // appears only after a word is finished.
                if (gameActivity.isNewGame) {
                    gameActivity.meaningText.setVisible(true);
                }

                gameActivity.currentWord.contains(" ");

                // Lays the 16 word tiles out in a 4x4 grid.
                if (gameActivity.wordTiles != null) {

                    for (int i = 0; i < 16; ++i) {
                        int posY;
                        // Rows match the listen scene at y 375, 255, 135 and 15, and columns step
                        // by 115 from x 0 before the per-part offsets.
                        if (i < 4) {
                            posY = 375;
                        } else if (i <= 7) {
                            posY = 255;
                        } else if (i <= 11) {
                            posY = 135;
                        } else {
                            posY = 15;
                        }

                        int posX = i % 4 * 115;

                        TimedCharacter tile = (TimedCharacter) gameActivity.wordTiles.get(i);
                        // Each piece of a tile gets its own offset. For example, tile 13 has posX
                        // 115 and posY 15, so touchArea goes to (183, 45), feedbackIcon to (188,
                        // 35), character to (178, 30) and label to (178, 80).
                        tile.touchArea.setX(posX + 68);
                        tile.feedbackIcon.setX(posX + 73);
                        tile.character.setX(posX + 63);
                        tile.label.setX(posX + 63);

                        tile.touchArea.setY(posY + 30);
                        tile.feedbackIcon.setY(posY + 20);
                        tile.character.setY(posY + 15);
                        tile.label.setY(posY + 65);
                    }
                }
                // endRequested false keeps judging taps. When it is true, the reset branch starts
                // the next round with nextRound(false).
                if (!gameActivity.endRequested) {

                    TimedCharacter tile;
                    // Plays the current word once per round outside isNewGame mode. isFinished
                    // blocks replays on later frames.
                    if (!gameActivity.isFinished && !gameActivity.isNewGame) {
                        gameActivity.playCurrentWord();
                        gameActivity.isFinished = true;
                    }

                    // wordList holds the parts of the current word, and mistakeCount is used as
                    // the index of the next expected part.
                    for (int i = 0; i < gameActivity.wordList.size(); ++i) {
                        tile = (TimedCharacter) gameActivity.wordTiles.get(i);
                        tile.tick(deltaTime);
                        // isBusy is this scene's played flag and gates the one-time end screen.
                        gameActivity.isBusy = true;
                        tile = (TimedCharacter) gameActivity.wordTiles.get(i);
                        // A tile counts only when ready and still pending. The mistakeCount guard
                        // stops reads past the last word.
                        if (tile.touched && tile.pending && gameActivity.mistakeCount < gameActivity.wordList.size()) {
                            String expected = (String) gameActivity.wordList.get(gameActivity.mistakeCount);

                            if (tile.label.getText().toString().equalsIgnoreCase(expected)) {
                                tile.showingResult = false;
                                // mistakeCount advances only on a correct tile, so after each
                                // match it names the next part to tap.
                                ++gameActivity.mistakeCount;
                                if (GameSettings.isSoundEnabled(gameActivity.getApplicationContext())) {
                                    FrogSoundManager soundManager = gameActivity.sounds;
                                    // The clip index is displayIndex minus one. For example, with
                                    // displayIndex 3 and six loaded clips, clips[2] plays.
                                    int index = gameActivity.displayIndex;
                                    Sound[] clips = (Sound[]) soundManager.correctSounds;
                                    // A clip plays only when clips is loaded and displayIndex is below
                                    // its length.
                                    if (clips != null && index < clips.length) {
                                        clips[index - 1].play();
                                    }
                                }

                                // Caps displayIndex at 6. This counter also selects the clip above.
                                ++gameActivity.displayIndex;
                                if (gameActivity.displayIndex >= 6) {
                                    gameActivity.displayIndex = 6;
                                }

                                if (gameActivity.currentEntry.getName().contains(" ")) {
                                    gameActivity.hintWord = gameActivity.hintWord + " " + ((TimedCharacter) gameActivity.wordTiles.get(i)).label.getText().toString();
                                } else {
                                    gameActivity.hintWord = gameActivity.hintWord + ((TimedCharacter) gameActivity.wordTiles.get(i)).label.getText().toString();
                                }

                                gameActivity.hintText.setText(gameActivity.hintWord);
                                // Word complete. roundCount counts finished words, every third one
                                // adds 5 seconds and resets it to 0, and the scoreHud score rises
                                // by one with its text rebuilt.
                                if (gameActivity.mistakeCount >= gameActivity.wordList.size()) {
                                    ++gameActivity.roundCount;
                                    if (gameActivity.roundCount == 3) {
                                        gameActivity.scoreHud.updateTimer(5, true);
                                        gameActivity.roundCount = 0;
                                    }

                                    TimerDisplay hud = gameActivity.scoreHud;
                                    int score = ++hud.score;
                                    Resources resources = ((LopXBaseGameActivity) hud.activity).getResources();
                                    String scoreLabel = resources.getString(R.string.game_score_label) + " " + String.valueOf(score);
                                    hud.scoreText.setText(scoreLabel);
                                    // If pendingWords still has entries, GameTimerTask 0 runs
                                    // after 1 s and the entry is not credited here. Otherwise the
                                    // entry is credited, and either the word replays at once
                                    // (isNewGame) or GameTimerTask 1 runs after 1.5 s with the
                                    // meaning shown.
                                    if (gameActivity.pendingWords != null && gameActivity.pendingWords.size() > 0) {
                                        (new Timer()).schedule(new GameTimerTask(gameActivity, 0), 1000L);
                                    } else {
                                        gameActivity.currentEntry.setNum_correct(gameActivity.currentEntry.getNum_correct() + 1);
                                        if (gameActivity.isNewGame) {
                                            gameActivity.playCurrentWord();
                                        } else {
                                            (new Timer()).schedule(new GameTimerTask(gameActivity, 1), 1500L);
                                            gameActivity.meaningText.setVisible(true);
                                        }
                                    }
                                }

                                TimedCharacter answered = (TimedCharacter) gameActivity.wordTiles.get(i);
                                // The tile is fetched again and its pending flag cleared, so the
                                // same tap is not judged on later frames.
                                answered.pending = false;
                            } else {
                                // A wrong tile resets roundCount, plays the wrong sound and shows
                                // the tile's wrong state. The score and displayIndex are left
                                // unchanged.
                                gameActivity.roundCount = 0;
                                gameActivity.sounds.playSound(SoundManager$SOUND_NAME.SOUND_WRONG);
                                tile.showingResult = true;
                                tile.pending = false;
                            }
                        }
                    }

                    // Tiles past the word length are deactivated and still ticked on every frame.
                    for (int j = gameActivity.wordList.size(); j < gameActivity.wordTiles.size(); ++j) {
                        tile = (TimedCharacter) gameActivity.wordTiles.get(j);
                        tile.active = false;
                        tile.tick(deltaTime);
                    }
                } else {
                    // Clears the hint and its text, hides the meaning only outside isNewGame, then
                    // calls nextRound(false) and refreshTiles before it clears endRequested.
                    gameActivity.hintWord = "";
                    gameActivity.hintText.setText("");
                    if (!gameActivity.isNewGame) {
                        gameActivity.meaningText.setVisible(false);
                    }

                    gameActivity.nextRound(false);
                    gameActivity.refreshTiles();
                    gameActivity.endRequested = false;
                }

                // Same 3-2-1 SOUND_ENDGAME cue as the other word games, driven by toggling
                // isEnabled.
                if (gameActivity.scoreHud.totalSeconds == 1 && gameActivity.isEnabled) {
                    gameActivity.sounds.playSound(SoundManager$SOUND_NAME.SOUND_ENDGAME);
                    gameActivity.isEnabled = false;
                }

                if (gameActivity.scoreHud.totalSeconds == 2 && !gameActivity.isEnabled) {
                    gameActivity.sounds.playSound(SoundManager$SOUND_NAME.SOUND_ENDGAME);
                    gameActivity.isEnabled = true;
                }

                if (gameActivity.scoreHud.totalSeconds == 3 && gameActivity.isEnabled) {
                    gameActivity.sounds.playSound(SoundManager$SOUND_NAME.SOUND_ENDGAME);
                    gameActivity.isEnabled = false;
                }
            } else {
                // Time is up: save the record and build the end screen once.
                if (gameActivity.isBusy) {

                    // The best score is read and written through GameSettings getBestScore and
                    // setBestScore, and only a strictly higher scoreHud.score replaces it.
                    int record = GameSettings.getBestScore(gameActivity);
                    int score = gameActivity.scoreHud.score;
                    if (record < score) {
                        GameSettings.setBestScore(gameActivity, score);
                    }

                    // The bottom-row tiles lose their touch areas on gameLayer, which holds this
                    // game's entities, not on this scene.
                    for (int k = 12; k < 16; ++k) {
                        TimedCharacter tile = (TimedCharacter) gameActivity.wordTiles.get(k);
                        gameActivity.gameLayer.unregisterTouchArea(tile.touchArea);
                    }

                    String message = gameActivity.getString(R.string.game_end_score, new Object[]{gameActivity.scoreHud.score});
                    // Builds the score text, the replay button (game.scene2.ResetButton, kept in
                    // gameSettings) and the exit button (StartButton, kept in menuController), all
                    // for gameLayer.
                    gameActivity.labelText = new Text(240.0F, 400.0F, gameActivity.resources.largeFont, message, 200, new TextOptions(AutoWrap.WORDS, (int) 408.0F, HorizontalAlign.CENTER), gameActivity.getVertexBufferObjectManager());
                    gameActivity.gameSettings = new game.scene2.ResetButton(gameActivity, gameActivity.resources.soundRegion, gameActivity.getVertexBufferObjectManager(), gameActivity.resources.titleFont);
                    gameActivity.hintText.setVisible(false);
                    gameActivity.menuController = new StartButton(gameActivity, gameActivity.resources.soundRegion, gameActivity.getVertexBufferObjectManager(), gameActivity.resources.titleFont);
                    gameActivity.isEnabled = true;
                    // The backdrop fades to alpha 0.5 over one second, and endBanner grows from
                    // scale 0 to 0.65 over one second.
                    gameActivity.backdrop.setColor(Color.BLACK);
                    gameActivity.backdrop.setAlpha(0.0F);
                    gameActivity.backdrop.registerEntityModifier(new AlphaModifier(1.0F, 0.0F, 0.5F));
                    gameActivity.gameLayer.attachChild(gameActivity.backdrop);
                    gameActivity.gameLayer.attachChild(gameActivity.labelText);
                    gameActivity.gameLayer.attachChild(gameActivity.endBanner);
                    gameActivity.gameLayer.attachChild(gameActivity.gameSettings);
                    gameActivity.gameLayer.registerTouchArea(gameActivity.gameSettings);
                    gameActivity.gameLayer.attachChild(gameActivity.menuController);
                    gameActivity.gameLayer.registerTouchArea(gameActivity.menuController);
                    Resources resources = gameActivity.getResources();
                    gameActivity.gameSettings.setLabel(resources.getString(R.string.game_end_replay));
                    gameActivity.menuController.setLabel(resources.getString(R.string.game_end_exit));
                    gameActivity.endBanner.setScale(0.0F);
                    gameActivity.endBanner.registerEntityModifier(new ScaleModifier(1.0F, 0.0F, 0.65F));

                    WordImageSprite holder = gameActivity.countdownTimer;
                    if (holder != null) {
                        ((GameUpdateScene) holder.textureRegions).unregisterTouchArea((game.scene2.QuitButton) holder.wordSprite);
                        ((game.scene2.QuitButton) holder.wordSprite).setVisible(false);
                    }

                    // Clearing isBusy makes the end-screen block run once per game.
                    gameActivity.isBusy = false;
                }

                // After time-up, every tile is hidden and loses pending. The meaning is set hidden
                // inside the loop, and again after it when not in isNewGame.
                for (TimedCharacter entity : (ArrayList<TimedCharacter>) gameActivity.wordTiles) {
                    entity.hide();
                    entity.pending = false;
                    gameActivity.meaningText.setVisible(false);
                }

                if (!gameActivity.isNewGame) {
                    gameActivity.meaningText.setVisible(false);
                }
            }
        } else {
            // Idle mode. On every frame the tiles and the meaning are hidden, the replay holder is
            // untouched when present, and scoreHud is reset.
            for (TimedCharacter entity : (ArrayList<TimedCharacter>) gameActivity.wordTiles) {
                entity.hide();
            }

            WordImageSprite holder = gameActivity.countdownTimer;
            if (holder != null) {
                ((GameUpdateScene) holder.textureRegions).unregisterTouchArea((game.scene2.QuitButton) holder.wordSprite);
                ((game.scene2.QuitButton) holder.wordSprite).setVisible(false);
            }

            gameActivity.meaningText.setVisible(false);
            gameActivity.scoreHud.reset();
        }
    }

    /**
     * JalveRix loop. Scored items speed the game up, and missed items cost a life and slow it
     * down. Once lives reach 0, the remaining items are stopped and removed, then the end screen
     * is built once.
     */
    private void updateJalveRixScene(float deltaTime) {
        super.onManagedUpdate(deltaTime);
        GameJalveRixActivity gameActivity = (GameJalveRixActivity) this.activity;
        // levelController.active gates all of this game's logic. While it is false, only the
        // scene's children are updated.
        if (gameActivity.levelController.active) {
            // messageText is hidden on every active frame.
            gameActivity.messageText.setVisible(false);
            // With lives above 0, every item is updated and checked. With lives at 0, the
            // remaining items are stopped and removed, and the end screen follows once the list is
            // empty.
            if (gameActivity.lives != 0) {
                if (gameActivity.entities.size() != 0) {

                    // When item i is removed, i is stepped back so the loop moves on to the
                    // element that shifted into slot i. No item is skipped.
                    for (int i = 0; i < gameActivity.entities.size(); ++i) {
                        ((GameController) gameActivity.entities.get(i)).update();

                        // scored is a one-shot flag, cleared after it is handled below, so each
                        // scored item is counted once.
                        if (((GameController) gameActivity.entities.get(i)).scored) {
                            gameActivity.hud.incrementCount();

                            // Speeds the game up, bounded by a minimum delay and a maximum speed.
                            TimerHandler timer = gameActivity.timer;
                            // The timer delay shrinks by 3% per scored item, with a floor of 0.4
                            // s. For example, 1.0 s becomes 0.97, but from 0.41 the product 0.3977
                            // is below 0.4, so the delay becomes 0.4.
                            float nextSeconds = 0.4F;
                            if (!(timer.getTimerSeconds() * 0.97F < 0.4F)) {
                                nextSeconds = gameActivity.timer.getTimerSeconds() * 0.97F;
                            }
                            timer.setTimerSeconds(nextSeconds);

                            // GameConstants.speedScale is static and grows by 4% per scored item,
                            // capped at 200. For example, 5.0 becomes 5.2, and 195 would give
                            // 202.8, which is cut to 200.
                            float speed = GameConstants.speedScale * 1.04F;
                            if (speed > 200.0F) {
                                speed = 200.0F;
                            }
                            GameConstants.speedScale = speed;

                            WordEntryBase entry = ((GameController) gameActivity.entities.get(i)).wordEntry;
                            entry.setNum_correct(entry.getNum_correct() + 1);
                            // Here wrongCount is raised per scored item. Every tenth one grants an
                            // extra life and resets the counter to 0, and a missed item also
                            // resets it.
                            ++gameActivity.wrongCount;
                            if (gameActivity.wrongCount == 10) {
                                ++gameActivity.lives;
                                gameActivity.wrongCount = 0;
                            }

                            gameActivity.sounds.playSound(JalveRixSoundManager$SOUND_NAME.SOUND_CLICK);
                            ((GameController) gameActivity.entities.get(i)).scored = false;
                        }

                        // result marks an item for removal. An item that also has finished set is
                        // a miss and costs a life before it is removed.
                        if (((GameController) gameActivity.entities.get(i)).result) {
                            if (((GameController) gameActivity.entities.get(i)).finished) {
                                // A missed item costs a life and slows the game down again.
                                --gameActivity.lives;
                                // Saves the current delay to GameConstants.timerSeconds, then
                                // divides speed by 1.1248639 with a floor of 1.5 and the delay by
                                // 0.91267306 with a ceiling of 1.6. For example, speed 3.0 drops
                                // to about 2.667, and delay 0.5 rises to about 0.548.
                                float seconds = GameConstants.timerSeconds = gameActivity.timer.getTimerSeconds();
                                float speed = GameConstants.speedScale / 1.1248639F;
                                if (speed < 1.5F) {
                                    speed = 1.5F;
                                }

                                GameConstants.speedScale = speed;
                                float delay = seconds / 0.91267306F;
                                if (delay > 1.6F) {
                                    delay = 1.6F;
                                }

                                GameConstants.timerSeconds = delay;
                                gameActivity.timer.setTimerSeconds(delay);
                                gameActivity.wrongCount = 0;
                                // Reaching 0 lives sets gameOver and plays the game-over sound
                                // once. The next frame enters the wind-down branch.
                                if (gameActivity.lives == 0) {
                                    gameActivity.gameOver = true;
                                    gameActivity.sounds.playSound(JalveRixSoundManager$SOUND_NAME.SOUND_GAMEOVER);
                                }
                            }

                            gameActivity.entities.remove(i);
                            --i;
                        }

                        // The lives text is refreshed on each pass through the loop, so it shows
                        // the count after any miss on this frame.
                        gameActivity.hud.countText.setText(gameActivity.lives + " x");
                    }
                }
            } else {
                // started is set during wind-down and cleared again when the end screen is built.
                if (!gameActivity.started) {
                    gameActivity.started = true;
                }

                if (gameActivity.entities.size() != 0) {

                    // Each remaining item is told to stop (playing = FALSE) and updated. Only
                    // items whose update sets result are removed, so wind-down lasts until every
                    // item has finished.
                    for (int i = 0; i < gameActivity.entities.size(); ++i) {
                        ((GameController) gameActivity.entities.get(i)).playing = Boolean.FALSE;
                        ((GameController) gameActivity.entities.get(i)).update();
                        if (((GameController) gameActivity.entities.get(i)).result) {
                            gameActivity.entities.remove(i);
                            --i;
                        }
                    }
                } else if (gameActivity.gameOver) {

                    // Once no items are left and gameOver is set, the record under
                    // "PANDA_GAME_RECORD" is replaced only by a strictly higher hud.count.
                    int record = gameActivity.activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("PANDA_GAME_RECORD", 0);
                    int count = gameActivity.hud.count;
                    if (record < count) {
                        SharedPreferences.Editor editor = gameActivity.activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                        editor.putInt("PANDA_GAME_RECORD", count);
                        editor.apply();
                    }

                    // Builds the end text plus the replay (RestartButton, kept in gameData) and
                    // exit (PlayButton, kept in progress) buttons. gameOver is cleared at the end,
                    // so this runs once.
                    String message = gameActivity.getString(R.string.jalverix_end_score, new Object[]{gameActivity.hud.count});
                    gameActivity.infoText = new Text(240.0F, 400.0F, gameActivity.textures.bigFont, message, 200, new TextOptions(AutoWrap.WORDS, (int) 408.0F, HorizontalAlign.CENTER), gameActivity.getVertexBufferObjectManager());
                    gameActivity.gameData = new app.jalverix.state.RestartButton(gameActivity, gameActivity.textures.blueButtonRegion, gameActivity.getVertexBufferObjectManager(), gameActivity.textures.smallFont);
                    gameActivity.progress = new PlayButton(gameActivity, gameActivity.textures.blueButtonRegion, gameActivity.getVertexBufferObjectManager(), gameActivity.textures.smallFont);
                    gameActivity.started = false;
                    // The black background fades to alpha 0.5 over one second, and rhinoSprite
                    // grows from scale 0 to 0.65. Entities attached later draw above the ones
                    // attached before them.
                    gameActivity.background.setColor(Color.BLACK);
                    gameActivity.background.setAlpha(0.0F);
                    gameActivity.background.registerEntityModifier(new AlphaModifier(1.0F, 0.0F, 0.5F));
                    gameActivity.scene.attachChild(gameActivity.background);
                    gameActivity.scene.attachChild(gameActivity.infoText);
                    gameActivity.scene.attachChild(gameActivity.rhinoSprite);
                    gameActivity.scene.attachChild(gameActivity.gameData);
                    gameActivity.scene.registerTouchArea(gameActivity.gameData);
                    gameActivity.scene.attachChild(gameActivity.progress);
                    gameActivity.scene.registerTouchArea(gameActivity.progress);
                    Resources resources = gameActivity.activity.getResources();
                    gameActivity.gameData.setLabel(resources.getString(R.string.game_end_replay));
                    gameActivity.progress.setLabel(resources.getString(R.string.game_end_exit));
                    gameActivity.rhinoSprite.setScale(0.0F);
                    gameActivity.rhinoSprite.registerEntityModifier(new ScaleModifier(1.0F, 0.0F, 0.65F));
                    // Cleared last. While lives stay 0 and the item list stays empty, later frames
                    // do nothing further here.
                    gameActivity.gameOver = false;
                }
            }
        }

    }
}
