/*
 * Handler callback for the game practice. Action 0 replays the current word when the message
 * carries a string equal to the current practice's word or sound word. It does so only in mode
 * 1210 and while the activity is not finishing. Any other action finishes the activity. Returning
 * false lets the Handler's own handleMessage run as well.
 */
package app.practice.listeners;

import android.os.Handler;
import android.os.Message;

import com.libs.practice.GamePracticeActivity;

public final class WordMessageHandler implements Handler.Callback {

    public final int action;
    public final GamePracticeActivity activity;

    public WordMessageHandler(GamePracticeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (this.action) {
            case 0: {
                GamePracticeActivity activity = this.activity;
                if (!activity.isFinishing()) {
                    String receivedWord;
                    if (activity.mode == 1210 && activity.currentPractice != null && msg.obj != null) {
                        // msg.obj must be a String here; any other non-null type throws
                        // ClassCastException at this cast.
                        receivedWord = (String) msg.obj;
                        if (receivedWord.equals(activity.currentPractice.getWord()) || receivedWord.equals(activity.currentPractice.getSoundWord())) {
                            GamePracticeActivity.playWord(activity);
                        }
                    }
                }
                break;
            }
            default: {
                this.activity.finish();
                break;
            }
        }
        return false;
    }
}
