package app.listener;


import android.content.Context;
import app.worker.WorkerTask;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.libs.SettingReviewActivity;

/**
 * The field picks which setting is saved; the onClick argument of the same name is the chosen row,
 * stored as-is, so every saved value is a row index into that dialog's list.
 */
public final class ReviewOptionDialogListener implements DialogInterface.OnClickListener {
    public final int which;
    public final SettingReviewActivity activity;

    public ReviewOptionDialogListener(SettingReviewActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.which) {
            case 0:
                // Case 0 passes the row to WorkerTask on a new thread and does not write it here;
                // refreshSettings runs without waiting for that thread.
                new Thread(new WorkerTask(which, 1, this)).start();
                dialog.dismiss();
                activity.refreshSettings();
                return;
            case 1:
                SettingReviewActivity settingReviewActivity = activity;
                SharedPreferences.Editor editor = settingReviewActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                editor.putInt("ReviewSettingTimeOff", which);
                // The value is committed before dismiss and refreshSettings so the refreshed
                // labels read it.
                editor.commit();
                dialog.dismiss();
                settingReviewActivity.refreshSettings();
                return;
            case 2:
                SettingReviewActivity settingReviewActivity1 = activity;
                SharedPreferences.Editor editor1 = settingReviewActivity1.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                editor1.putInt("ReviewSettingNumberSound", which);
                editor1.commit();
                dialog.dismiss();
                settingReviewActivity1.refreshSettings();
                return;
            default:
                SettingReviewActivity settingReviewActivity2 = activity;
                SharedPreferences.Editor editor2 = settingReviewActivity2.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                editor2.putInt("ReviewSettingDelayDisplay", which);
                editor2.commit();
                dialog.dismiss();
                settingReviewActivity2.refreshSettings();
                return;
        }
    }
}
