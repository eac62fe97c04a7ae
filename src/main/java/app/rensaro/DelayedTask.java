package app.rensaro;

import com.games.echnghetuvung.GameEchNgheTuVungActivity;

import java.util.TimerTask;

/**
 * Timer job that acts on the game activity when it fires. Type 0 is posted to the UI handler. Any
 * other type locks answers.
 */
public final class DelayedTask extends TimerTask {
	public final int taskType;
	public final GameEchNgheTuVungActivity activity;

	public DelayedTask(GameEchNgheTuVungActivity activity,
			int taskType) {
		this.taskType = taskType;
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		switch (taskType) {
			case 0:
				// The job runs on the Timer thread, so UI work goes through uiHandler as message
				// 0.
				activity.uiHandler.sendEmptyMessage(0);
				break;
			default:
				// Any type other than 0 ends in a lost, locked state: isWin false and answerLocked
				// true.
				activity.isWin = false;
				activity.answerLocked = true;
				break;
		}
	}
}
