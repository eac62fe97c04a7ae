/*
 * Counterpart of ContinueButton, at a different x and wider: a sprite whose touch release makes
 * the activity save and exit, with every touch on it reported as handled.
 */
package app.rensaro;

import app.game.LabeledSprite;

import com.games.LopXBaseGameActivity;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class MenuButton extends LabeledSprite {

	public final LopXBaseGameActivity activity;

	public MenuButton(LopXBaseGameActivity activity,
			TextureRegion region, VertexBufferObjectManager vertexBufferManager, Font font) {
		super(238F, 60F, 440F, 90F, region, vertexBufferManager, font, 200);
		this.activity = activity;
	}

	@Override
	public final boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Comparing getAction with ACTION_UP acts only on the lift, the same test isActionUp
		// makes.
		if (touchEvent.getAction() == TouchEvent.ACTION_UP)
			activity.saveAndExit();
		return true;
	}

}
