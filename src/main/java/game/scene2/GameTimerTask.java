/*
 * Runs one of three actions on the Timer thread, chosen by mode: 0 calls nextRound(true) and
 * refreshTiles and clears endRequested, 1 sets endRequested and clears isFinished, and any other
 * value sets endRequested only for a new game and pauses the media player.
 */
package game.scene2;

import com.games.newfrog.NewFrogActivity;

import java.util.TimerTask;

public final class GameTimerTask extends TimerTask {
    public final NewFrogActivity activity;
    public final int mode;

    public GameTimerTask(final NewFrogActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode){
            case 0:
                activity.nextRound(true);
                activity.refreshTiles();
                activity.endRequested = false;
                break;
            case 1:
                activity.endRequested =true;
                activity.isFinished = false;
                break;
            default:{
                if(activity.isNewGame) activity.endRequested = true;
                try {
                    // Any exception thrown by pause is dropped, so the task still completes.
                    if(activity.mediaPlayer != null) activity.mediaPlayer.pause();
                }catch (final Exception e) {}
            }
        }
    }
}
