/*
 * The leaf under a TimedCharacter: any touch on it, down, move or up, marks that character touched
 * and is consumed. The character's tick then starts its animation.
 */
package app.quiz.ui;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class TouchFlagSprite extends Sprite {
    public final TimedCharacter panel;

    public TouchFlagSprite(final TimedCharacter character, final float x, final float y, final TextureRegion region, final VertexBufferObjectManager vbo) {
        super(x, y, region, vbo);
        panel = character;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent touch, final float dx, final float dy) {
        // Nothing here clears the flag. TimedCharacter.reset or its tick logic decides what
        // happens next.
        panel.touched = true;
        return true;
    }
}
