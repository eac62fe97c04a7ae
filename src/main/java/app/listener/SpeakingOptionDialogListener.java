/*
 * Stores the row chosen in a speaking settings dialog, opened by SpeakingSettingClickListener, as
 * an int in the MY_REF preferences. It then dismisses the dialog and asks the activity to refresh
 * its labels.
 */
package app.listener;


import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.libs.SettingSpeakingConversationActivity;

/**
 * A setting of 0 saves the chosen row as the person, and any other value saves it as
 * difficulty. Rows are saved the moment they are tapped.
 */
public final class SpeakingOptionDialogListener implements DialogInterface.OnClickListener {
    public final int setting;
    public final SettingSpeakingConversationActivity activity;

    public SpeakingOptionDialogListener(SettingSpeakingConversationActivity activity, int setting) {
        this.setting = setting;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.setting) {
            case 0:
                SharedPreferences.Editor personEditor = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                personEditor.putInt("SpeakingSettingPerson", which);
                // commit finishes writing before refreshLabels runs, so the labels can show the
                // new row. SpeakingSettingClickListener reads SpeakingSettingPerson back,
                // defaulting to 0, to preselect the row.
                personEditor.commit();
                dialog.dismiss();
                activity.refreshLabels();
                return;
            default:
                SharedPreferences.Editor difficultyEditor = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                difficultyEditor.putInt("SpeakingSettingDifficult", which);
                difficultyEditor.commit();
                dialog.dismiss();
                activity.refreshLabels();
                return;
        }
    }
}
