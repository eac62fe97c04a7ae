/*
 * Starts a fresh round or exits, depending on the action code, and resumes play through resume().
 * Both paths set activity.playing, refresh the progress bar and then derive the fish speed from
 * its length, so the refresh must come first. startGame() also resets lives, speed step, speed and
 * score in GameState and GameScene before that.
 */
package app.dispatch;

import callback.GameCallback;
import game.scene.AnswerOptionSprite;
import game.scene.GameScene;
import game.scene.OptionsPanel;
import state.GameState;

import com.games.beca.GameBecaActivity;

import org.andengine.entity.scene.Scene;

/**
 * Action 1 starts a new game; any other action calls saveAndExit() on the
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
		activity.playing = true;
		OptionsPanel panel = activity.questionPanel;
		// The visible flag means the prompt and options are attached to the scene only on the
		// first resume, never again on later ones.
		if (!panel.visible) {
			((Scene) panel.textureRegions).attachChild(panel.promptText);
			for (AnswerOptionSprite option : panel.options) {
				((Scene) panel.textureRegions).attachChild(option);
			}
			panel.visible = true;
		}
		activity.progressBar.refresh();
		// The divisor is clamped at 1.2 so it never reaches zero or goes negative: with length
		// 600, speed 4 gives 600 / 6 = 100, while speed 9.5 gives 600 / 1.2 = 500.
		activity.fishEntity.speed = activity.progressBar.length / Math.max(1.2f, (10 - GameState.speed));
	}

	public void startGame() {
		switch(action) {
			case 1:
				activity.playing = true;
				activity.SetOverlayShown(true);

				GameState.lives = 3;
				GameState.speedStep = 0.2f;
				GameState.speed = 0.0f;
				GameScene.score = 0;

				GameScene hud = activity.hud;
				GameScene.score = 0;
				hud.iconSprite.setVisible(true);
				hud.comboText.setText("3x");
				hud.scoreText.setText(hud.scoreLabel + " " + GameScene.score);
				activity.playing = true;
				activity.resultDialog.showGameOver(false);
				activity.questionPanel.showOptions(true);
				activity.questionPanel.promptText.setVisible(true);

				activity.progressBar.refresh();
				activity.fishEntity.speed = activity.progressBar.length / Math.max(1.2f, (10 - GameState.speed));
				activity.fishEntity.caught = false;
				break;

			// Any action other than 1 ends the game with saveAndExit().
			default:
				activity.saveAndExit();
				break;
		}

	}
}
