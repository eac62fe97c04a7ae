package app.dispatch;

import com.games.beca.GameBecaActivity;

import state.GameState;

/**
 * Mode 0 resumes play unless the game is paused; any other mode calls
 * saveAndExit() on the activity.
 */
public final class ResumeTask {



	public final int mode;

	public final GameBecaActivity activity;

	public ResumeTask(GameBecaActivity activity,int mode) {
		super();
		this.mode = mode;
		this.activity = activity;
	}

	public void resumeIfNotPaused() {
		switch(mode) {

			case 0:
				// While paused, mode 0 does nothing at all and does not quit. The speed is
				// computed with the same clamped formula used at game start.
				if(!activity.paused) {
					activity.playing = true;
					activity.questionPanel.showOptions(true);
					activity.progressBar.refresh();
					activity.fishEntity.speed = activity.progressBar.length / Math.max(1.2f,(10 - GameState.speed));
					activity.fishEntity.caught = false;
					activity.SetOverlayShown(true);
				}
		break;
		default:
			activity.saveAndExit();
			break;

		}
	}

}
