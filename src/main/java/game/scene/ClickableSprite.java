/*
 * Full-sprite tap target that starts the game through the scene's tapAction each time a finger
 * lifts on it.
 */
package game.scene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sprite that triggers the scene's tap action when touched.
 */
public final class ClickableSprite extends Sprite {
    public final GameScene scene;

    public ClickableSprite(GameScene gameScene, float x, float y, float width, float height, TextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
        super(x, y, width, height, textureRegion, vertexBufferObjectManager);
        this.scene = gameScene;
    }

    @Override
    public final boolean onAreaTouched(TouchEvent touchEvent, float touchX, float touchY) {
        // There is no visibility check here, so the sprite reacts and consumes touches even while
        // hidden.
        if (touchEvent.isActionUp()) {
            this.scene.tapAction.startGame();
        }
        return true;
    }
}
