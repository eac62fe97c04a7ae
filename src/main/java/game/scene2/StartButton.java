/*
 * A labeled 220 by 90 button at (355, 60) whose finger lift calls saveAndExit on the activity; it
 * returns true for every touch event, so down and move events are consumed as well.
 */
package game.scene2;

import app.game.LabeledSprite;

import com.games.newfrog.NewFrogActivity;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class StartButton extends LabeledSprite {
    public final NewFrogActivity activity;

    public StartButton(final NewFrogActivity activity, final TextureRegion region, final VertexBufferObjectManager manager, final Font font) {
        super(355.0F, 60.0F, 220.0F, 90.0F, region, manager, font, 200);
        this.activity = activity;
    }

    @Override
    public final boolean onAreaTouched(final TouchEvent event, final float pX, final float pY) {
        if(event.isActionUp()) {
            this.activity.saveAndExit();
        }
        return true;
    }
}
