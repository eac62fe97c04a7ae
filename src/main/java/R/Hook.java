/*
 * A 130 by 140 sprite the player taps during the round. A tap only updates flags on its
 * GameController, and update then acts on them.
 */
package R;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class Hook extends Sprite {

    public final GameController owner;

    public Hook(GameController owner, float x, float y, TextureRegion region, VertexBufferObjectManager vbom) {
        super(x, y, 130.0f, 140.0f, region, vbom);
        this.owner = owner;
    }

    @Override
    public final boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Counts only the first tap, and only while the round is playing and the hook's Y is at
        // least 140. scored is set only if the hook was not already released, and the touch is
        // consumed either way.
        if (owner.playing && !owner.hookHit && owner.hook.getY() >= 140.0f) {
            if (!owner.hookReleased) {
                owner.scored = true;
            }
            owner.hookHit = true;
        }
        return true;
    }
}
