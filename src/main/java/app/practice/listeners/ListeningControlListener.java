/*
 * Handles clicks on the listening practice screen, using an action code fixed at construction. One
 * code starts playback: it disables the play area and schedules the next step. Another undoes the
 * most recent chip choice. The remaining codes reload entries (with false or true), go back, open
 * the purchase page or replay the current word, and any unlisted code opens the current entry's
 * detail page.
 */
package app.practice.listeners;

import app.background.AppUtils;
import app.game.DispatchTask;

import android.os.Handler;
import android.view.View;

import com.libs.entry.WordEntryBase;
import com.libs.practice.ListeningPracticeActivity;

public final class ListeningControlListener implements View.OnClickListener {
    public final int action;
    public final ListeningPracticeActivity activity;

    public ListeningControlListener(ListeningPracticeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ListeningPracticeActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                // The 600 ms delayed task, built with this listener and code 18, is posted before
                // the play area is disabled and the next step is scheduled.
                new Handler().postDelayed(new DispatchTask(this, 18), 600L);
                activity.playArea.setEnabled(false);
                activity.scheduleNext(0);
                return;
            }
            case 1: {
                // The tone plays only when the activity is ready, and any exception from starting
                // it is swallowed so the undo below still runs.
                if (activity.ready) {
                    try {
                        if (activity.tonePlayerC != null) activity.tonePlayerC.start();
                    } catch (Exception ignored) {
                    }
                }
                // Put the last chosen chip back.
                if (activity.answerViews.size() != 0) {
                    // answerViews acts as a stack whose last element is the newest choice. Showing
                    // its label again and removing it undoes that choice, and updateAnswerText
                    // then rebuilds the answer text from what remains.
                    WordChip lastChip = (WordChip) activity.answerViews.get(activity.answerViews.size() - 1);
                    lastChip.label.setVisibility(View.VISIBLE);
                    activity.answerViews.remove(lastChip);
                    activity.updateAnswerText();
                }
                return;
            }
            case 4: {
                activity.reloadEntries(false);
                return;
            }
            case 5: {
                activity.reloadEntries(true);
                return;
            }
            case 3: {
                activity.onBackPressed();
                return;
            }
            case 2: {
                AppUtils.openPurchasePage(activity);
                return;
            }
            case 6: {
                ListeningPracticeActivity.playCurrentWord(activity);
                return;
            }
            default: {
                WordEntryBase entry = activity.currentEntry();
                // Nothing opens when there is no current entry.
                if (entry != null) AppUtils.openWordDetail(activity, entry.getWord());
            }
        }
    }
}
