package remind;

import android.os.CountDownTimer;
import android.os.Message;

import com.evvibex.RecordActivity;

/**
 * The record dialog's clock: one tick a second hands the current countdownSeconds to
 * ActivityMessageHandler kind 18 (3, 2, 1 shown, 0 starts recording, below -5 the end text) and
 * counts it down; when the time is up the dialog closes, which stops the recorder.
 */
public final class RecordTimer extends CountDownTimer {
    public final RecordActivity activity;

    public RecordTimer(RecordActivity activity) {
        super(10500L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.uiHandler.dispatchMessage(Message.obtain(activity.uiHandler, 0));
        activity.countdownSeconds--;
    }

    @Override
    public final void onFinish() {
        activity.countDownTimer = null;
        // stop() completes the file before finish() releases the recorder.
        if (activity.recorder != null) {
            try {
                activity.recorder.stop();
            } catch (Exception e) {
            }
        }
        activity.finish();
    }
}
