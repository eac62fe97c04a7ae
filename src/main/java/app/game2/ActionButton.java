/*
 * A labeled sprite fixed at (122... no, at (355, 60) with a 220 by 90 size that asks the activity
 * to save and exit once a touch on it is released.
 */
package app.game2;

import app.game.LabeledSprite;

import com.games.rensaro3.GameRensaRo3Activity;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// Action button
public final class ActionButton extends LabeledSprite {

    public final GameRensaRo3Activity activity;

    public ActionButton(final GameRensaRo3Activity activity, final TextureRegion textureRegion, final VertexBufferObjectManager vbo, final Font font) {
        super(355, 60, 220, 90, textureRegion, vbo, font, 200);
        this.activity = activity;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionUp()) {
            activity.saveAndExit();
        }
        // Returning true for every touch phase, not only the release, marks each touch on the
        // button as handled.
        return true;
    }
}
