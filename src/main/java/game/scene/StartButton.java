/*
 * Wide start-screen button that runs the scene's startAction when tapped outside the game-over
 * state.
 */
package game.scene;

import app.game.LabeledSprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class StartButton extends LabeledSprite {
    public final GameOverScene scene;

    public StartButton(GameOverScene gameOverScene, TextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager, Font font) {
        // Positioned at (240, 56), 440 by 90.
        super(240.0f, 56.0f, 440.0f, 90.0f, textureRegion, vertexBufferObjectManager, font, 200);
        this.scene = gameOverScene;
    }

    @Override
    public final boolean onAreaTouched(TouchEvent touchEvent, float touchX, float touchY) {
        if (!isVisible()) {
            return super.onAreaTouched(touchEvent, touchX, touchY);
        }
        if (touchEvent.isActionUp()) {
            GameOverScene gameOverScene = this.scene;
            // GameOverScene already hides this button on game over, and this check blocks a start
            // even if the button is still visible then.
            if (!gameOverScene.gameOver) {
                gameOverScene.startAction.resumeIfNotPaused();
            }
        }
        return true;
    }
}
