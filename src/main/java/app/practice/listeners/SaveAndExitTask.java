/*
 * Mode 0 writes every entry through countdownHelper, then the lesson, or else all lessons of the
 * category, and then the category itself. It does this on whatever thread runs it, with no pause,
 * and then passes a mode 1 copy sharing the same activity and dialog to runOnUiThread. Mode 1 and
 * any other nonzero mode perform the closing step.
 */
package app.practice.listeners;

import android.app.ProgressDialog;

import com.libs.entry.WordEntryBase;
import com.libs.practice.GamePracticeActivity;

/**
 * Saves the practice progress, then dismisses the dialog and finishes the activity on the UI thread.
 */
public final class SaveAndExitTask implements Runnable {
    public final int mode;

    public final GamePracticeActivity activity;
    public final ProgressDialog dialog;

    public SaveAndExitTask(GamePracticeActivity activity, ProgressDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ProgressDialog progressDialog = this.dialog;
        GamePracticeActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                // Save every entry.
                for (WordEntryBase entry : activity.allEntries) {
                    activity.countdownHelper.saveWord(entry);
                }
                // Save the lesson, or else the category.
                if (activity.lesson != null) {
                    activity.countdownHelper.saveLesson(activity.lesson);
                } else if (activity.category != null) {
                    // When there is no lesson, progress is recomputed for every lesson of the
                    // category. With neither a lesson nor a category, only the entries are saved.
                    activity.countdownHelper.updateAllLessonProgress(activity.category.getId());
                }
                // Update the category.
                if (activity.category != null) {
                    activity.countdownHelper.updateCateProgress(activity.category.getId());
                }
                // call finish() from UI thread.
                if (!activity.isFinishing()) {
                    // Skipped when the activity is already finishing, so the dialog is then not
                    // dismissed by this task.
                    activity.runOnUiThread(new SaveAndExitTask(activity, progressDialog, 1));
                }
                break;
            }
            // Any nonzero mode is the closing step. It does nothing once finishing, so finish is
            // not called twice.
            default: {
                if (!activity.isFinishing()) {
                    progressDialog.dismiss();
                    activity.finish();
                }
                break;
            }
        }
    }
}
