/*
 * A sprite button that calls the activity's saveAndExit when a touch on it is released, and
 * reports every touch on it as handled.
 */
package app.rensaro;

import app.game.LabeledSprite;

import com.games.LopXBaseGameActivity;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class ContinueButton extends LabeledSprite {

	public final LopXBaseGameActivity activity;

	public ContinueButton(LopXBaseGameActivity activity,
			TextureRegion region, VertexBufferObjectManager vertexBufferManager, Font font) {
		super(355F, 60F, 220F, 90F, region, vertexBufferManager, font, 200);
		this.activity = activity;
	}

	@Override
	public final boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Down and move events do nothing, so a single tap triggers saveAndExit once, on the lift.
		if (touchEvent.isActionUp())
			activity.saveAndExit();
		return true;
	}

}
