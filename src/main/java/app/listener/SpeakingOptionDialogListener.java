package app.listener;


import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.libs.SettingSpeakingConversationActivity;

/**
 * A field value of 0 saves the chosen row as the person, and any other value saves it as
 * difficulty. Rows are saved the moment they are tapped.
 */
public final class SpeakingOptionDialogListener implements DialogInterface.OnClickListener {
    public final int which;
    public final SettingSpeakingConversationActivity activity;

    public SpeakingOptionDialogListener(SettingSpeakingConversationActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.which) {
            case 0:
                SettingSpeakingConversationActivity speakingActivity = activity;
                SharedPreferences.Editor editor = speakingActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                editor.putInt("SpeakingSettingPerson", which);
                // The commit comes before refreshLabels so the labels show the new choice.
                editor.commit();
                dialog.dismiss();
                speakingActivity.refreshLabels();
                return;
            default:
                SettingSpeakingConversationActivity speakingActivity1 = activity;
                SharedPreferences.Editor editor1 = speakingActivity1.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                editor1.putInt("SpeakingSettingDifficult", which);
                editor1.commit();
                dialog.dismiss();
                speakingActivity1.refreshLabels();
                return;
        }
    }
}
