/*
 * Handles clicks on the chat filter screen, with one listener per button told apart by an integer
 * action code. Code 2 reads the gender, member, country and age toggles of the ChatFilterActivity,
 * saves each choice to the ANDROID_WEB_CHAT preferences, returns them in a result intent and
 * finishes the activity. Every other code updates one toggle group so that a single option stays
 * checked. The first option of each group applies at once, while the others pass a premium check
 * and otherwise open the upgrade dialog. The listener works only through the activity's public
 * toggles and methods, so those must be set before any click.
 */
package app.chat;



import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.reflect.LanguageUtils;
import com.libs.chat.ChatFilterActivity;

public final class FilterClickListener implements View.OnClickListener {

    public final int action;
    public final ChatFilterActivity activity;

    public FilterClickListener(ChatFilterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Set only on the premium paths of code 9 and the default case.
        boolean unlocked = false;
        ChatFilterActivity chatFilterActivity = this.activity;
        int action = this.action;
        // Code 2 is checked first and returns, so the switch below never sees it.
        if (action == 2) {
            // Each group's choice is saved as an int under a FILER_CHAT_ key and sent as an extra,
            // so the next visit and the caller see the same codes.
            SharedPreferences sharedPreferences = chatFilterActivity.getSharedPreferences("ANDROID_WEB_CHAT", Context.MODE_PRIVATE);
            Intent intent = new Intent();
            // The starting intent's extras are copied first so the filter values put below replace
            // any of the same name.
            intent.putExtras(chatFilterActivity.getIntent());
            // Gender code is 2 when the all toggle is on and 0 for the first toggle; otherwise it
            // is 1, without reading the second toggle.
            if (chatFilterActivity.genderAllToggle.isChecked()) {
                intent.putExtra("gender", 2);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("FILER_CHAT_GENDER", 2);
                // commit writes each value synchronously before the next step.
                editor.commit();
            } else if (chatFilterActivity.genderFirstToggle.isChecked()) {
                intent.putExtra("gender", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("FILER_CHAT_GENDER", 0);
                editor.commit();
            } else {
                intent.putExtra("gender", 1);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("FILER_CHAT_GENDER", 1);
                editor.commit();
            }
            // Member and country take 0 only when their zero toggle is checked; any other state
            // sends 1.
            if (chatFilterActivity.memberZeroToggle.isChecked()) {
                intent.putExtra("member", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("FILER_CHAT_MEMBER", 0);
                editor.commit();
            } else {
                intent.putExtra("member", 1);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("FILER_CHAT_MEMBER", 1);
                editor.commit();
            }
            if (chatFilterActivity.countryZeroToggle.isChecked()) {
                intent.putExtra("country", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("FILER_CHAT_COUNTRY", 0);
                editor.commit();
            } else {
                intent.putExtra("country", 1);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("FILER_CHAT_COUNTRY", 1);
                editor.commit();
            }
            // Age bands: code 0 sends 0 to 1000, code 1 sends 0 to 20, and the fallback code 2
            // sends 20 to 1000.
            if (chatFilterActivity.ageZeroToggle.isChecked()) {
                intent.putExtra("age_min", 0);
                intent.putExtra("age_max", 1000);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("FILER_CHAT_AGE", 0);
                editor.commit();
            } else if (chatFilterActivity.ageOneToggle.isChecked()) {
                intent.putExtra("age_min", 0);
                intent.putExtra("age_max", 20);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("FILER_CHAT_AGE", 1);
                editor.commit();
            } else {
                intent.putExtra("age_min", 20);
                intent.putExtra("age_max", 1000);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("FILER_CHAT_AGE", 2);
                editor.commit();
            }
            // The caller receives the filled intent as the result.
            chatFilterActivity.setResult(Activity.RESULT_OK, intent);
            // finish runs after setResult so the caller receives this intent.
            chatFilterActivity.finish();
            return;
        }
        // The free choices (0, 3, 5, 8) check their option and clear the rest of the group at
        // once.
        switch (action) {
            case 0:
                chatFilterActivity.countryZeroToggle.setChecked(true);
                chatFilterActivity.countryOneToggle.setChecked(false);
                return;
            case 1:
                // Premium choices need LanguageUtils.isPremium; without it the upgrade dialog
                // opens and only the clicked toggle is cleared, so the group's earlier choice
                // stays.
                if (LanguageUtils.isPremium(chatFilterActivity)) {
                    chatFilterActivity.countryZeroToggle.setChecked(false);
                    chatFilterActivity.countryOneToggle.setChecked(true);
                    return;
                } else {
                    chatFilterActivity.showUpgradeDialog();
                    chatFilterActivity.countryOneToggle.setChecked(false);
                    return;
                }
            case 3:
                chatFilterActivity.memberZeroToggle.setChecked(true);
                chatFilterActivity.memberOneToggle.setChecked(false);
                return;
            case 4:
                if (LanguageUtils.isPremium(chatFilterActivity)) {
                    chatFilterActivity.memberZeroToggle.setChecked(false);
                    chatFilterActivity.memberOneToggle.setChecked(true);
                    return;
                } else {
                    chatFilterActivity.showUpgradeDialog();
                    chatFilterActivity.memberOneToggle.setChecked(false);
                    return;
                }
            case 5:
                chatFilterActivity.ageZeroToggle.setChecked(true);
                chatFilterActivity.ageOneToggle.setChecked(false);
                chatFilterActivity.ageTwoToggle.setChecked(false);
                return;
            case 6:
                if (LanguageUtils.isPremium(chatFilterActivity)) {
                    chatFilterActivity.ageZeroToggle.setChecked(false);
                    chatFilterActivity.ageOneToggle.setChecked(true);
                    chatFilterActivity.ageTwoToggle.setChecked(false);
                    return;
                } else {
                    chatFilterActivity.showUpgradeDialog();
                    chatFilterActivity.ageOneToggle.setChecked(false);
                    return;
                }
            case 7:
                if (LanguageUtils.isPremium(chatFilterActivity)) {
                    chatFilterActivity.ageZeroToggle.setChecked(false);
                    chatFilterActivity.ageOneToggle.setChecked(false);
                    chatFilterActivity.ageTwoToggle.setChecked(true);
                    return;
                } else {
                    chatFilterActivity.showUpgradeDialog();
                    chatFilterActivity.ageTwoToggle.setChecked(false);
                    return;
                }
            case 8:
                chatFilterActivity.genderAllToggle.setChecked(true);
                chatFilterActivity.genderFirstToggle.setChecked(false);
                chatFilterActivity.genderSecondToggle.setChecked(false);
                return;
            // Same premium gate as the cases above, written with the unlocked flag; both paths end
            // the same way.
            case 9:
                if (LanguageUtils.isPremium(chatFilterActivity)) {
                    chatFilterActivity.genderAllToggle.setChecked(false);
                    chatFilterActivity.genderFirstToggle.setChecked(true);
                    chatFilterActivity.genderSecondToggle.setChecked(false);
                    unlocked = true;
                }
                if (!unlocked) {
                    chatFilterActivity.showUpgradeDialog();
                    chatFilterActivity.genderFirstToggle.setChecked(false);
                    return;
                }
                return;
            // Handles every code not matched above, selecting the second gender toggle under the
            // same premium gate.
            default:
                if (LanguageUtils.isPremium(chatFilterActivity)) {
                    chatFilterActivity.genderAllToggle.setChecked(false);
                    chatFilterActivity.genderFirstToggle.setChecked(false);
                    chatFilterActivity.genderSecondToggle.setChecked(true);
                    unlocked = true;
                }
                if (!unlocked) {
                    chatFilterActivity.showUpgradeDialog();
                    chatFilterActivity.genderSecondToggle.setChecked(false);
                    return;
                }
                return;
        }
    }
}
