/*
 * Handles clicks on the game practice's hint and option controls by action code. Code 0 advances
 * to the next question, 1 replays the word and counts a hint, 2 toggles the answer options, and
 * any other code opens the purchase page.
 */
package app.practice.listeners;

import app.background.AppUtils;

import android.view.View;

import com.libs.practice.GamePracticeActivity;

public final class PracticeHintListener implements View.OnClickListener {
    public final int action;
    public final GamePracticeActivity activity;

    public PracticeHintListener(GamePracticeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GamePracticeActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                GamePracticeActivity.goNext(activity);
                break;
            }
            case 1: {
                activity.hintState++;
                GamePracticeActivity.playWord(activity);
                // Hints build up: every click replays the word, and once hintState reaches 2 the
                // answer container is also shown.
                if (activity.hintState >= 2) {
                    activity.answerContainer.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {
                activity.showOptions = !activity.showOptions;
                // The icon switches to the dark headset while options are shown. toggleOptionViews
                // then applies the flag that was just flipped.
                activity.speakerButton.setImageResource(activity.showOptions ? R.drawable.headset_dark : R.drawable.headset);
                activity.toggleOptionViews();
                break;
            }
            default: {
                AppUtils.openPurchasePage(activity);
                break;
            }
        }
    }
}
