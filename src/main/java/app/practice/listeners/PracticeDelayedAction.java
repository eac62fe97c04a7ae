/*
 * Runs one deferred game-practice step. Code 0 and any unlisted code both advance to the next
 * question. Code 1 fades the loading view in to full opacity over 200 ms, and code 2 plays the
 * word. Code 3 re-enables the answer buttons. The view steps are skipped when the activity is
 * already finishing, so they never touch a closing screen.
 */
package app.practice.listeners;

import app.background.AppUtils;

import com.libs.practice.GamePracticeActivity;

/**
 * Delayed actions of the game practice, chosen by the action code.
 */
public final class PracticeDelayedAction implements Runnable {
    public final int action;
    public final GamePracticeActivity activity;

    public PracticeDelayedAction(GamePracticeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0: {
                GamePracticeActivity.goNext(this.activity);
                return;
            }
            case 3: {
                GamePracticeActivity activity = this.activity;
                // All four option buttons are enabled together, so none stays disabled after a
                // pause between questions.
                if (!activity.isFinishing()) {
                    activity.optionButton1.setEnabled(true);
                    activity.optionButton2.setEnabled(true);
                    activity.optionButton3.setEnabled(true);
                    activity.optionButton4.setEnabled(true);
                }
                return;
            }
            case 1: {
                GamePracticeActivity activity = this.activity;
                if (!activity.isFinishing()) {
                    AppUtils.fadeIn(activity.loadingView, 1.0F, 200L);
                }
                return;
            }
            case 2: {
                GamePracticeActivity.playWord(this.activity);
                return;
            }
            default: {
                GamePracticeActivity.goNext(this.activity);
            }
        }
    }
}
