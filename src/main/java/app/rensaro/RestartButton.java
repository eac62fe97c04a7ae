package app.rensaro;

import app.config.Constants;
import app.game.WordTile;

import com.games.echnghetuvung.GameEchNgheTuVungActivity;

import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

/**
 * End-screen button that resets the game state and starts a new round in place.
 */
public final class RestartButton extends WordTile {

	public final GameEchNgheTuVungActivity activity;

	public RestartButton(GameEchNgheTuVungActivity activity,
			TextureRegion region, VertexBufferObjectManager vertexBufferManager, Font font) {
		super(122F, 60F, 220F, 90F, region, vertexBufferManager, font, 200);
		this.activity = activity;
	}

	@Override
	public final boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Acts only on the release, so one tap restarts once. Returning true consumes down and
		// move events too.
		if (touchEvent.isActionUp()) {
			// Registers answer tiles 12 to 15 again, so answerTiles must hold at least 16 entries.
			for(int i = 12; i < 16; i++)
				activity.gameScene.registerTouchArea(activity.answerTiles.get(i).touchArea);
			// reset for restarting
			activity.keypad.reset();
			activity.keypad.painTimeLeft = Constants.INITIAL_TIME_LEFT;
			activity.keypad.addTime(0, false); // Cộng 0 thời gian để cập nhật lại hiển thị thời gian
			
			// The round is started before updateTiles, so the tiles show the new round.
			activity.startRound();
			activity.updateTiles();
			
			activity.hintPanel.selectedIndex = -1;
			// isOpen is set to false before toggle(), so toggle always starts from the same state.
			activity.hintPanel.isOpen = false;
			activity.hintPanel.toggle();
			
			// Removes the end-screen banner, overlay and label so that play can go on.
			activity.gameScene.detachChild(activity.bannerSprite);
			activity.gameScene.detachChild(activity.overlayRect);
			activity.gameScene.detachChild(activity.labelText);
			activity.gameScene.unregisterTouchArea(activity.labelText);
			
			// The texture loader is detached only while it is still shown.
			if (!activity.textureLoaderHidden) {
				activity.gameScene.detachChild(activity.textureLoader);			
				activity.gameScene.unregisterTouchArea(activity.textureLoader);
			}
			
			activity.gameScene.detachChild(activity.actionController);			
			activity.gameScene.unregisterTouchArea(activity.actionController);
			
			// A new hint text is placed at x 240, bottomY - 85. It holds up to 200 characters and
			// wraps by words within 408 px, centred.
			activity.hintText = new Text(240F, activity.bottomY - 85, activity.resources.timerFont, "", 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
			activity.gameScene.attachChild(activity.hintText);
			
			activity.typedAnswer = ""; // clear word for typing new word
			activity.isWin = false;
		}
		return true;
	}

}
