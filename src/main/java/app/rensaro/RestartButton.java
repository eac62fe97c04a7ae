/*
 * Restart button for the end screen of either GameEchNgheTuVungActivity or GameRensaRoActivity;
 * the constructor used decides which reference is set, and the other stays null. On a touch
 * release it re-registers answer tiles 12 to 15, refills the keypad timer, starts a new round,
 * refreshes the tiles and resets the hint panel. It then removes the end-screen overlay and
 * controls, swaps in an empty hint text, and clears the typed answer and the end flag. Both
 * activities go through the same steps in the same order.
 */
package app.rensaro;

import constants.Constants;
import app.game.LabeledSprite;

import com.games.echnghetuvung.GameEchNgheTuVungActivity;
import com.games.rensaro.GameRensaRoActivity;

import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public final class RestartButton extends LabeledSprite {

	public final GameEchNgheTuVungActivity activity;

	public RestartButton(GameEchNgheTuVungActivity activity,
			TextureRegion region, VertexBufferObjectManager vertexBufferManager, Font font) {
		super(122F, 60F, 220F, 90F, region, vertexBufferManager, font, 200);
		this.activity = activity;
		// With rensaRo null, onAreaTouched takes the GameEchNgheTuVungActivity path.
		this.rensaRo = null;
	}

	/** GameRensaRoActivity's end screen uses the same button (kept in its speakerController). */
	public final GameRensaRoActivity rensaRo;

	public RestartButton(GameRensaRoActivity rensaRo,
			TextureRegion region, VertexBufferObjectManager vertexBufferManager, Font font) {
		super(122F, 60F, 220F, 90F, region, vertexBufferManager, font, 200);
		this.activity = null;
		this.rensaRo = rensaRo;
	}

	@Override
	public final boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// The rensaRo check runs first because activity is null whenever rensaRo is set; returning
		// here keeps the second branch from using the null activity.
		if (touchEvent.isActionUp() && rensaRo != null) {
			restartRensaRo(rensaRo);
			return true;
		}
		if (touchEvent.isActionUp()) {
			// i runs 12, 13, 14, 15, so only these four answer tiles get their touch areas
			// registered again.
			for(int i = 12; i < 16; i++)
				activity.gameScene.registerTouchArea(activity.answerTiles.get(i).touchArea);
			// reset for restarting
			activity.keypad.reset();
			// The timer goes back to the full Constants.gameDuration before the new round starts.
			activity.keypad.timeLeft = Constants.gameDuration;
			activity.keypad.addTime(0, false); // Cộng 0 thời gian để cập nhật lại hiển thị thời gian
			
			// startRound runs before updateTiles, so updateTiles sees the state of the new round.
			activity.startRound();
			activity.updateTiles();
			
			// -1 clears the hint selection before the panel's animation restarts.
			activity.hintPanel.selectedIndex = -1;
			activity.hintPanel.active = false;
			activity.hintPanel.startAnimation();
			
			activity.gameScene.detachChild(activity.bannerSprite);
			activity.gameScene.detachChild(activity.overlayRect);
			activity.gameScene.detachChild(activity.labelText);
			activity.gameScene.unregisterTouchArea(activity.labelText);
			
			// In test mode the restart button stays attached and touchable.
			if (!activity.forTest) {
				activity.gameScene.detachChild(activity.restartButton);			
				activity.gameScene.unregisterTouchArea(activity.restartButton);
			}
			
			activity.gameScene.detachChild(activity.actionController);			
			activity.gameScene.unregisterTouchArea(activity.actionController);
			// The old hint text is detached and replaced, not emptied. The new one sits at x 240,
			// y bottomY - 85, uses timerFont, holds up to 200 characters and wraps words at width
			// 408.
			activity.gameScene.detachChild(activity.hintText);
			
			activity.hintText = new Text(240F, activity.bottomY - 85, activity.resources.timerFont, "", 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
			activity.gameScene.attachChild(activity.hintText);
			
			activity.typedAnswer = ""; // clear word for typing new word
			activity.isWin = false;
		}
		return true;
	}

	/**
	 * The same steps on GameRensaRoActivity, whose restart button is speakerController and whose
	 * typed answer shows in hintText.
	 */
	private static void restartRensaRo(GameRensaRoActivity activity) {
		for(int i = 12; i < 16; i++)
			activity.gameScene.registerTouchArea(activity.answerTiles.get(i).touchArea);
		activity.keypad.reset();
		activity.keypad.timeLeft = Constants.gameDuration;
		activity.keypad.addTime(0, false);

		activity.startRound();
		activity.updateTiles();

		activity.hintPanel.selectedIndex = -1;
		activity.hintPanel.active = false;
		activity.hintPanel.startAnimation();

		activity.gameScene.detachChild(activity.bannerSprite);
		activity.gameScene.detachChild(activity.overlayRect);
		activity.gameScene.detachChild(activity.labelText);
		activity.gameScene.unregisterTouchArea(activity.labelText);
		if (!activity.forTest) {
			activity.gameScene.detachChild(activity.speakerController);
			activity.gameScene.unregisterTouchArea(activity.speakerController);
		}
		activity.gameScene.detachChild(activity.actionController);
		activity.gameScene.unregisterTouchArea(activity.actionController);
		activity.gameScene.detachChild(activity.hintText);

		// Same position, font, capacity and wrap width as the GameEchNgheTuVungActivity path.
		activity.hintText = new Text(240F, activity.bottomY - 85, activity.resources.timerFont, "", 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
		activity.gameScene.attachChild(activity.hintText);

		activity.typedAnswer = "";
		// DelayedTask sets isGameOver to true when its timer fires; this sets it back to false.
		activity.isGameOver = false;
	}

}
