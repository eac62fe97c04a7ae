/*
 * A sprite that sets its owner's touched flag on any touch event inside it, down, move or up
 * alike, and returns true so the event goes no further; nothing here ever clears the flag.
 */
package game.scene2;

import app.quiz.ui.TimedCharacter;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class TouchFlagSprite extends Sprite {
    public final TimedCharacter owner;

    public TouchFlagSprite(final TimedCharacter owner, final float x, final float y, final TextureRegion region, final VertexBufferObjectManager manager) {
        super(x,y,region, manager);
        this.owner = owner;
    }

    @Override
    public final boolean onAreaTouched(final TouchEvent event, final float pX, final float pY) {
        this.owner.touched = true;
        return true;
    }
}
