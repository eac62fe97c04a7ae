/*
 * Wide game-over button that closes the host activity on a finger lift.
 */
package game.scene;

import com.games.LopXBaseGameActivity;

import app.game.LabeledSprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class ExitButton extends LabeledSprite {
    public final GameOverScene scene;

    public ExitButton(GameOverScene gameOverScene, TextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager, Font font) {
        // Positioned at (238, 60), 440 by 90, with label capacity 200.
        super(238.0f, 60.0f, 440.0f, 90.0f, textureRegion, vertexBufferObjectManager, font, 200);
        this.scene = gameOverScene;
    }

    @Override
    public final boolean onAreaTouched(TouchEvent touchEvent, float touchX, float touchY) {
        if (!isVisible()) {
            return super.onAreaTouched(touchEvent, touchX, touchY);
        }
        // The scene's activity must be a LopXBaseGameActivity, or the cast throws.
        if (touchEvent.isActionUp()) {
            ((LopXBaseGameActivity) this.scene.activity).finish();
        }
        return true;
    }
}
