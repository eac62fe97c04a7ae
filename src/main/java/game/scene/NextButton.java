/*
 * Right-hand game-over button that, on a finger lift, asks the scene's nextAction to resume unless
 * paused.
 */
package game.scene;

import app.game.LabeledSprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class NextButton extends LabeledSprite {
    public final GameOverScene scene;

    public NextButton(GameOverScene gameOverScene, TextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager, Font font) {
        // It shares the y 60 row and 220 by 90 size with RestartButton, which sits at x 122 while
        // this one sits at x 355.
        super(355.0f, 60.0f, 220.0f, 90.0f, textureRegion, vertexBufferObjectManager, font, 200);
        this.scene = gameOverScene;
    }

    @Override
    public final boolean onAreaTouched(TouchEvent touchEvent, float touchX, float touchY) {
        if (!isVisible()) {
            return super.onAreaTouched(touchEvent, touchX, touchY);
        }
        if (touchEvent.isActionUp()) {
            // nextAction has to be set on the scene before this button is tapped.
            this.scene.nextAction.resumeIfNotPaused();
        }
        return true;
    }
}
