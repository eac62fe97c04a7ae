/*
 * A labeled sprite button at x 355, y 60, size 220 x 90, that tells its activity to save and exit
 * when a touch is released.
 */
package app.jalverix.state;

import app.game.LabeledSprite;

import com.games.jalverix.GameJalveRixActivity;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Button Play
 */
public final class PlayButton extends LabeledSprite {

	public final GameJalveRixActivity activity;

	public PlayButton(GameJalveRixActivity activity, TextureRegion tileTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, Font pFont) {
		super(250 + 105, 60, 220, 90, tileTextureRegion, pVertexBufferObjectManager, pFont, 200);

		this.activity = activity;
	}

	@Override
	public final boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Every touch event is consumed; down and move events return early, so the action fires
		// only on release.
		if (!pSceneTouchEvent.isActionUp()) {
			return true;
		}
		// The end screen labels this button exit: the activity saves the progress and leaves.
		activity.saveAndExit();
		return true;
	}
}
