/*
 * Left-hand game-over button that starts a new round and resets lives, speed and score.
 */
package game.scene;

import app.game.LabeledSprite;
import state.GameState;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class RestartButton extends LabeledSprite {
    public final GameOverScene scene;

    public RestartButton(GameOverScene gameOverScene, TextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager, Font font) {
        super(122.0f, 60.0f, 220.0f, 90.0f, textureRegion, vertexBufferObjectManager, font, 200);
        this.scene = gameOverScene;
    }

    @Override
    public final boolean onAreaTouched(TouchEvent touchEvent, float touchX, float touchY) {
        if (!isVisible()) {
            return super.onAreaTouched(touchEvent, touchX, touchY);
        }
        if (touchEvent.isActionUp()) {
            // The resets below run after startGame returns, so startGame still sees the previous
            // round's lives, speed and score.
            this.scene.restartAction.startGame();
            // A new round begins with 3 lives, speed 0, a step of 0.2 and a score of 0.
            GameState.lives = 3;
            GameState.speedStep = 0.2f;
            GameState.speed = 0.0f;
            GameScene.score = 0;
        }
        return true;
    }
}
