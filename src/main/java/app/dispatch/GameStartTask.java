package app.dispatch;

import callback.GameCallback;
import game.scene.AnswerOptionSprite;
import game.scene.GameScene;
import game.scene.OptionsPanel;
import state.GameState;

import com.games.beca.GameBecaActivity;

import org.andengine.entity.scene.Scene;

/**
 * Action 1 starts a new game; any other action calls quitGame() on the
 * activity. resume() attaches the options panel once and recomputes the speed.
 */
public final class GameStartTask implements GameCallback {


	public final int action;

	public final GameBecaActivity activity;

	public GameStartTask(GameBecaActivity activity, int action) {
		super();
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void resume() {
		activity.gameStarted = true;
		OptionsPanel panel = activity.questionPanel;
		// The attached flag keeps the prompt and options from being added to the scene twice
		// across repeated resumes.
		if (!panel.attached) {
			((Scene) panel.scene).attachChild(panel.promptText);
			for (AnswerOptionSprite option : panel.options) {
				((Scene) panel.scene).attachChild(option);
			}
			panel.attached = true;
		}
		activity.progressBar.refresh();
		// The divisor is never below 1.2, so speed stays finite and positive for any difficulty.
		// At difficulty 0 the speed is length/10; from 8.8 upward it is length/1.2.
		activity.waveController.speed = activity.progressBar.length / Math.max(1.2f, (10 - GameState.difficulty));
	}

	public void startGame() {
		switch(action) {
			case 1:
				activity.gameStarted = true;
				activity.setOverlayVisible(true);

				// The "3x" label below must match this starting lives count.
				GameState.lives = 3;
				GameState.barValue = 0.2f;
				GameState.difficulty = 0.0f;
				GameScene.score = 0;

				GameScene hud = activity.hud;
				GameScene.score = 0;
				hud.livesIcon.setVisible(true);
				hud.livesText.setText("3x");
				hud.scoreText.setText(hud.scoreLabel + " " + GameScene.score);
				activity.gameRunning=true;
				activity.resultDialog.setShowing(false);
				activity.questionPanel.showOptions(true);
				activity.questionPanel.promptText.setVisible(true);

				activity.progressBar.refresh();
				// Computed after refresh(), from whatever length that leaves.
				activity.waveController.speed = activity.progressBar.length / Math.max(1.2f, (10 - GameState.difficulty));
				activity.waveController.caught = false;
				break;

			default:
				activity.quitGame();
				break;
		}

	}
}
