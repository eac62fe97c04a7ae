package app.listener;



import android.content.Context;
import com.obtato.english.vocabulary.R;
import android.app.AlertDialog;
import android.view.View;

import app.reflect.LanguageUtils;
import com.libs.SettingSpeakingConversationActivity;

/**
 * Action 0 closes the screen, 1 opens the person picker, and any other value opens the difficulty
 * picker.
 */
public final class SpeakingSettingClickListener implements View.OnClickListener {
    public final int action;
    public final SettingSpeakingConversationActivity activity;

    public SpeakingSettingClickListener(SettingSpeakingConversationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingSpeakingConversationActivity speakingActivity = activity;
        switch (action) {
            case 0:
                speakingActivity.finish();
                return;
            case 1:
                int i = SettingSpeakingConversationActivity.DEFAULT;
                AlertDialog.Builder builder = new AlertDialog.Builder(speakingActivity);
                builder.setTitle(R.string.choose_character_title);
                int i1 = speakingActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("SpeakingSettingPerson", 0);
                // The names come from the activity's persons field, not resources. If the array is
                // empty, min becomes -1 and the dialog opens with no row checked.
                String[] strArr = speakingActivity.persons;
                // A stored 3 with two persons preselects row 1.
                int min = Math.min(i1, strArr.length - 1);
                builder.setSingleChoiceItems(strArr, min, new SpeakingOptionDialogListener(speakingActivity, 0));
                builder.show();
                return;
            default:
                int i2 = SettingSpeakingConversationActivity.DEFAULT;
                AlertDialog.Builder builder1 = new AlertDialog.Builder(speakingActivity);
                builder1.setTitle(R.string.speaking_tts_title);
                String[] stringArray = speakingActivity.getResources().getStringArray(R.array.speaking_languages);
                // Listener index 1 makes SpeakingOptionDialogListener save the choice as
                // difficulty.
                builder1.setSingleChoiceItems(stringArray, Math.min(LanguageUtils.getSpeakingDifficult(speakingActivity), stringArray.length - 1), new SpeakingOptionDialogListener(speakingActivity, 1));
                builder1.show();
                return;
        }
    }
}
