/*
 * Answer button sprite for the word game, holding a Text label child and a flag that says whether
 * it is the right choice. When visible, a finger lift is handled only while GameState.phase is not
 * 5. On a right answer the handler updates the shared GameScene score and the GameState streak,
 * lives and speed. It then sets phase 5 and schedules message 1 on the activity's handler 500 ms
 * later. A wrong answer is passed to GameBecaActivity.onWrongAnswer.
 */
package game.scene;

import com.games.beca.BecaSoundManager$SOUND_NAME;
import com.games.beca.GameBecaActivity;
import com.libs.entry.GameWordEntry;
import com.libs.entry.WordEntryBase;

import app.dispatch.GameResources;
import app.dispatch.ResumeTask;
import state.GameState;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The answer label.
 */
public final class AnswerOptionSprite extends Sprite {
    public final Text label;
    /**
     * Must be set before the first touch, because the handler reaches the activity through it.
     */
    public ResumeTask game;
    /**
     * Set by OptionsPanel.setOptions and decides which branch a tap takes.
     */
    public boolean correct = false;

    public AnswerOptionSprite(float y, float width, float height, TextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager, GameResources resources) {
        // Centred horizontally at x 240.
        super(240.0f, y, width, height, textureRegion, vertexBufferObjectManager);
        // The label sits in the sprite's own coordinates, centred vertically at height / 2 and
        // shifted left by a quarter width. For width 312 that puts it at x 162, with room for 200
        // characters.
        Text text = new Text(240.0f - width / 4.0f, height / 2.0f, resources.scoreFont, "", 200, vertexBufferObjectManager);
        this.label = text;
        attachChild(text);
    }

    @Override
    public final boolean onAreaTouched(TouchEvent touchEvent, float touchX, float touchY) {
        // A hidden option passes the event to the default handling instead of consuming it.
        if (!isVisible()) {
            return super.onAreaTouched(touchEvent, touchX, touchY);
        }
        int phase;
        // phase is read and written under the GameState class lock, the same lock used when phase
        // is set to 5 further down.
        synchronized (GameState.class) {
            phase = GameState.phase;
        }
        // Phase 5 means an answer is already being handled.
        if (phase != 5 && touchEvent.isActionUp()) {
            if (this.correct) {
                GameBecaActivity gameBecaActivity = this.game.activity;
                gameBecaActivity.answered = true;
                gameBecaActivity.audio.playSound(BecaSoundManager$SOUND_NAME.SOUND_SCORE);
                WordEntryBase entry = gameBecaActivity.currentEntry;
                gameBecaActivity.audio.playEntryAudio((GameWordEntry) entry);
                GameScene gameScene = gameBecaActivity.hud;
                gameScene.getClass();
                // Score grows by one. If it wraps past Integer.MAX_VALUE to a negative value, it
                // is reset to 0.
                int newScore = GameScene.score + 1;
                GameScene.score = newScore;
                if (newScore < 0) {
                    GameScene.score = 0;
                }
                gameScene.scoreText.setText(gameScene.scoreLabel + " " + GameScene.score);
                // Combo text shows lives before the streak check below, so a tenth straight answer
                // displays the old lives count.
                gameScene.comboText.setText(GameState.lives + "x");
                int newStreak = GameState.streak + 1;
                GameState.streak = newStreak;
                // Every 10th correct answer in a row gives one extra life and restarts the streak.
                if (newStreak == 10) {
                    GameState.lives++;
                    GameState.streak = 0;
                }
                // Speed grows by the current step, then the step grows by 0.05 up to 0.2. From a
                // step of 0.1, speed gains 0.1 and the step becomes 0.15. Once the step reaches
                // 0.2, speed gains 0.2 on each correct answer.
                GameState.speed += GameState.speedStep;
                double step = GameState.speedStep;
                double increment = 0.05d;
                double nextStep = step + increment;
                if (nextStep > 0.2d) {
                    nextStep = 0.2d;
                }
                GameState.speedStep = (float) nextStep;
                entry.setNum_correct(entry.getNum_correct() + 1);
                gameBecaActivity.entryChanged = true;
                gameBecaActivity.progressBar.advance();
                // Phase 5 blocks further answer taps until something resets the phase, and the
                // delayed message 1 follows 500 ms later.
                synchronized (GameState.class) {
                    GameState.phase = 5;
                }
                gameBecaActivity.delayedHandler.sendEmptyMessageDelayed(1, 500L);
            } else {
                GameBecaActivity.onWrongAnswer(this.game.activity);
            }
        }
        // Any event on a visible option is consumed, including down and move events.
        return true;
    }
}
