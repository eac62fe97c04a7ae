/*
 * Handles navigation clicks on the game practice screen by action code. Codes 0, 1 and 2 all go
 * back. Code 3 fades out the header label and shows the question panel. Code 4 and any unlisted
 * code swap the result panel for the question panel. Codes 3 and 4 then reload the list with
 * false, and the fallback code reloads it with true.
 */
package app.practice.listeners;

import android.view.View;

import com.libs.practice.GamePracticeActivity;

public final class PracticeNavListener implements View.OnClickListener {
    public final int action;
    public final GamePracticeActivity activity;

    public PracticeNavListener(GamePracticeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GamePracticeActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                activity.onBackPressed();
                return;
            }
            case 1: {
                activity.onBackPressed();
                return;
            }
            case 2: {
                activity.onBackPressed();
                return;
            }
            case 3: {
                // Unlike code 4, this branch leaves the result panel alone and hides the header
                // label instead.
                GamePracticeActivity.fadeOut(activity.findViewById(R.id.header_label));
                GamePracticeActivity.fadeIn(activity.questionPanel);
                activity.reloadList(false);
                return;
            }
            case 4: {
                GamePracticeActivity.fadeOut(activity.resultPanel);
                GamePracticeActivity.fadeIn(activity.questionPanel);
                activity.reloadList(false);
                return;
            }
            default: {
                GamePracticeActivity.fadeOut(activity.resultPanel);
                GamePracticeActivity.fadeIn(activity.questionPanel);
                // This is the only branch that passes true to reloadList.
                activity.reloadList(true);
            }
        }
    }
}
