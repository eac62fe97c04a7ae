/*
 * Touch area for one CharacterAnimator: any touch action on it, whether down, move or up, sets the
 * owner's pressed flag, which the owner's update turns into its animation. It always consumes the
 * event.
 */
package app.game3;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class TouchSprite extends Sprite {
    public final CharacterAnimator owner;

    public TouchSprite(CharacterAnimator owner,
                       float x, float y, TextureRegion region,
                       VertexBufferObjectManager vbom) {
        super(x, y, region, vbom);
        this.owner = owner;
    }

    @Override
    public boolean onAreaTouched(TouchEvent event,
                                 float localX, float localY) {
        owner.pressed = true;
        return true;
    }
}
