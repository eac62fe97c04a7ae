package app.rensaro;

import com.games.LopXBaseGameActivity;
import com.games.echnghetuvung.GameEchNgheTuVungActivity;
import com.games.rensaro.GameRensaRoActivity;
import com.games.rensaro3.GameRensaRo3Activity;

import java.util.TimerTask;

/**
 * Timer job that acts on the game activity when it fires. Type 0 is posted to the UI handler. Any
 * other type ends the round: the next frame of the game's scene starts a new word.
 */
public final class DelayedTask extends TimerTask {
	public final int taskType;
	public final LopXBaseGameActivity activity;

	public DelayedTask(LopXBaseGameActivity activity,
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
				((GameEchNgheTuVungActivity) activity).uiHandler.sendEmptyMessage(0);
				break;
			default:
				// RensaRo and RensaRo3 mark the word done under their own flag names.
				if (activity instanceof GameRensaRoActivity) {
					((GameRensaRoActivity) activity).isGameOver = true;
					break;
				}
				if (activity instanceof GameRensaRo3Activity) {
					((GameRensaRo3Activity) activity).isAnswered = true;
					break;
				}
				// Any type other than 0 ends in a lost, locked state: isWin false and answerLocked
				// true.
				((GameEchNgheTuVungActivity) activity).isWin = false;
				((GameEchNgheTuVungActivity) activity).answerLocked = true;
				break;
		}
	}
}
