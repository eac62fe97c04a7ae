/*
 * Animator listener that acts only when an animation ends, and the action code decides what
 * happens. Code 0 treats the target as a word row and drops its entry from the backing list. Any
 * other code treats the target as the practice screen and moves on to the next question. Start,
 * repeat and cancel do nothing for any code.
 */
package app.vocabulary.ui;

import app.game.DispatchTask;
import app.lesson.AdapterRef;
import app.lesson.WordListAdapter;

import android.animation.Animator;
import android.os.Handler;
import android.view.KeyEvent;

import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.obtato.english.vocabulary.layout.WordLayoutItem;
import com.libs.practice.GamePracticeActivity;

public final class AnimationEndListener implements Animator.AnimatorListener {

    public final int action;
    public final KeyEvent.Callback target;

    public AnimationEndListener(KeyEvent.Callback target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (action) {
            case 0:
            case 1:
                break;
            default:

                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        KeyEvent.Callback callback = this.target;
        switch (action) {
            case 0:
                WordLayoutItem item = (WordLayoutItem) callback;
                AdapterRef adapterRef = item.adapter;
                EntryProPlay entry = item.entry;
                WordListAdapter adapter = adapterRef.adapter;
                // The entry is removed by object and the whole data set is then notified, so the
                // list redraws without the row that just finished animating.
                adapter.items.remove(entry);
                adapter.notifyDataSetChanged();
                return;
            default:
                GamePracticeActivity practiceActivity = (GamePracticeActivity) callback;
                // Skipped once the activity is finishing, so no question is shown on a closing
                // screen.
                if (!practiceActivity.isFinishing()) {
                    practiceActivity.showQuestion();
                    // The view's property animator keeps its listener for later animate() calls,
                    // so clearing it stops the next card animation from re-running this branch.
                    practiceActivity.cardView.animate().setListener(null);
                    // The follow-up task runs 200 ms later on the current thread's looper.
                    new Handler().postDelayed(new DispatchTask(this, 17), 200L);
                }
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        switch (action) {
            case 0:
            case 1:
                break;
            default:

                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (action) {
            case 0:
            case 1:
                break;
            default:

                break;
        }
    }
}
