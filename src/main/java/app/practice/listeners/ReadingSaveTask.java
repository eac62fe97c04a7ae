/*
 * Writes a reading session's results through the activity's database and then closes the screen.
 * Mode 0 runs the blocking saves and a 200 ms pause on whatever thread runs it. It then queues a
 * mode 1 copy of itself with the same activity and dialog on the UI thread. That copy dismisses
 * the dialog and finishes the activity.
 */
package app.practice.listeners;

import android.app.ProgressDialog;

import com.libs.entry.WordEntryBase;
import com.libs.practice.ReadingPracticeActivity;

public final class ReadingSaveTask implements Runnable {

    public final int mode;
    public final ReadingPracticeActivity activity;
    public final ProgressDialog dialog;

    public ReadingSaveTask(ReadingPracticeActivity activity, ProgressDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ProgressDialog progressDialog = this.dialog;
        ReadingPracticeActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                // Save every entry.
                for (WordEntryBase entry : activity.entries) {
                    activity.database.saveWord(entry);
                }
                // Save the lesson, or else the category.
                if (activity.lesson != null) {
                    activity.database.saveLesson(activity.lesson);
                } else if (activity.category != null) {
                    // With no lesson, every lesson of the category is recomputed. With neither a
                    // lesson nor a category, only the entries are saved.
                    activity.database.updateAllLessonProgress(activity.category.getId());
                }
                // Update the category.
                if (activity.category != null) {
                    activity.database.updateCateProgress(activity.category.getId());
                }
                // Short pause before leaving.
                try {
                    Thread.sleep(200L);
                } catch (Exception ignored) {
                }
                // call finish() from UI thread.
                if (!activity.isFinishing()) {
                    // Nothing is queued if the activity is already finishing, so in that case the
                    // dialog is not dismissed here.
                    activity.runOnUiThread(new ReadingSaveTask(activity, progressDialog, 1));
                }
                break;
            }
            // Any nonzero mode is the UI-thread step. Its finishing check keeps finish from
            // running twice.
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
