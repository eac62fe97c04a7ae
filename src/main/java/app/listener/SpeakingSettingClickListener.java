/*
 * Handles the speaking settings screen's buttons: action 0 closes it, 1 opens the character
 * chooser, and any other value opens the text-to-speech chooser. Both choosers are single-choice
 * dialogs whose pick SpeakingOptionDialogListener saves.
 */
package app.listener;



import android.content.Context;
import com.obtato.english.vocabulary.R;
import android.app.AlertDialog;
import android.view.View;

import app.reflect.LanguageUtils;
import com.libs.SettingSpeakingConversationActivity;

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
                AlertDialog.Builder personBuilder = new AlertDialog.Builder(speakingActivity);
                personBuilder.setTitle(R.string.choose_character_title);
                int person = speakingActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("SpeakingSettingPerson", 0);
                String[] persons = speakingActivity.persons;
                // The stored person is capped at the last entry of the activity's persons array:
                // with three names, a stored 5 preselects row 2.
                int min = Math.min(person, persons.length - 1);
                personBuilder.setSingleChoiceItems(persons, min, new SpeakingOptionDialogListener(speakingActivity, 0));
                personBuilder.show();
                return;
            default:
                AlertDialog.Builder difficultyBuilder = new AlertDialog.Builder(speakingActivity);
                difficultyBuilder.setTitle(R.string.speaking_tts_title);
                String[] languages = speakingActivity.getResources().getStringArray(R.array.speaking_languages);
                // The preselected row comes from LanguageUtils.getSpeakingDifficult and is capped
                // the same way. Setting 1 makes the listener save the pick under
                // SpeakingSettingDifficult.
                difficultyBuilder.setSingleChoiceItems(languages, Math.min(LanguageUtils.getSpeakingDifficult(speakingActivity), languages.length - 1), new SpeakingOptionDialogListener(speakingActivity, 1));
                difficultyBuilder.show();
                return;
        }
    }
}
