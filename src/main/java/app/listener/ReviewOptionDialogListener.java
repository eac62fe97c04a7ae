/*
 * Saves the row picked in one of the review setting dialogs that ReviewSettingClickListener opens,
 * then closes the dialog and has the activity refresh. Settings 1, 2 and any value above 2 write
 * the row to the MY_REF preferences with commit, under the time-off, number-sound and
 * delay-display keys. Setting 0 instead passes the row to a WorkerTask on a new thread.
 */
package app.listener;


import android.content.Context;
import app.worker.WorkerTask;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.libs.SettingReviewActivity;

/**
 * The setting field picks which setting is saved; the onClick argument which is the chosen row,
 * stored as-is, so every saved value is a row index into that dialog's list.
 */
public final class ReviewOptionDialogListener implements DialogInterface.OnClickListener {
    public final int setting;
    public final SettingReviewActivity activity;

    public ReviewOptionDialogListener(SettingReviewActivity activity, int setting) {
        this.setting = setting;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.setting) {
            case 0:
                // The WorkerTask receives the row, the number 1 and this listener. The dismiss and
                // refreshSettings calls below run without waiting for that thread.
                new Thread(new WorkerTask(which, 1, this)).start();
                dialog.dismiss();
                activity.refreshSettings();
                return;
            case 1:
                SharedPreferences.Editor timeOffEditor = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                timeOffEditor.putInt("ReviewSettingTimeOff", which);
                // commit writes synchronously, so refreshSettings sees the new value.
                // ReviewSettingClickListener reads the same keys to preselect the row the next
                // time the dialog opens.
                timeOffEditor.commit();
                dialog.dismiss();
                activity.refreshSettings();
                return;
            case 2:
                SharedPreferences.Editor numberSoundEditor = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                numberSoundEditor.putInt("ReviewSettingNumberSound", which);
                numberSoundEditor.commit();
                dialog.dismiss();
                activity.refreshSettings();
                return;
            // Any setting above 2, not only 3, lands here and saves the delay-display row.
            default:
                SharedPreferences.Editor delayDisplayEditor = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                delayDisplayEditor.putInt("ReviewSettingDelayDisplay", which);
                delayDisplayEditor.commit();
                dialog.dismiss();
                activity.refreshSettings();
                return;
        }
    }
}
