/*
 * Opens the review setting controls. Actions 0–3 each show a single-choice dialog over a
 * string-array resource. Actions 4, 5 and any other value flip the auto-repeat, flash-card and
 * sound boxes. Each dialog preselects the stored row and passes a ReviewOptionDialogListener whose
 * setting number equals the action, so that listener saves the chosen row under the key read here.
 */
package app.listener;



import android.content.Context;
import com.obtato.english.vocabulary.R;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;

import app.reflect.LanguageUtils;
import com.libs.SettingReviewActivity;

public final class ReviewSettingClickListener implements View.OnClickListener {
    public final int action;
    public final SettingReviewActivity activity;

    public ReviewSettingClickListener(SettingReviewActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingReviewActivity settingReviewActivity = activity;
        switch (action) {
            case 0:
                AlertDialog.Builder speedBuilder = new AlertDialog.Builder(settingReviewActivity);
                speedBuilder.setTitle(R.string.review_speed_title);
                String[] speedNames = settingReviewActivity.getResources().getStringArray(R.array.settingReviewName);
                // The preselected speed comes from LanguageUtils.getReviewSpeed, the value
                // ReviewClickListener also uses for its delay. It is capped at the last row: with
                // five names, a stored 7 preselects row 4.
                speedBuilder.setSingleChoiceItems(speedNames, Math.min(LanguageUtils.getReviewSpeed(settingReviewActivity), speedNames.length - 1), new ReviewOptionDialogListener(settingReviewActivity, 0));
                speedBuilder.show();
                return;
            case 1:
                AlertDialog.Builder timeOffBuilder = new AlertDialog.Builder(settingReviewActivity);
                timeOffBuilder.setTitle(R.string.review_time_off_title);
                String[] timeOffNames = settingReviewActivity.getResources().getStringArray(R.array.settingReviewDelayTime);
                // Time off defaults to row 2 when nothing is stored. Number sound and delay
                // display below default to row 0, and each is capped the same way.
                timeOffBuilder.setSingleChoiceItems(timeOffNames, Math.min(settingReviewActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ReviewSettingTimeOff", 2), timeOffNames.length - 1), new ReviewOptionDialogListener(settingReviewActivity, 1));
                timeOffBuilder.show();
                return;
            case 2:
                AlertDialog.Builder numberSoundBuilder = new AlertDialog.Builder(settingReviewActivity);
                numberSoundBuilder.setTitle(R.string.review_number_sound_title);
                String[] numberSoundNames = settingReviewActivity.getResources().getStringArray(R.array.settingReviewNumberNewPerSession);
                numberSoundBuilder.setSingleChoiceItems(numberSoundNames, Math.min(settingReviewActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ReviewSettingNumberSound", 0), numberSoundNames.length - 1), new ReviewOptionDialogListener(settingReviewActivity, 2));
                numberSoundBuilder.show();
                return;
            case 3:
                AlertDialog.Builder delayDisplayBuilder = new AlertDialog.Builder(settingReviewActivity);
                delayDisplayBuilder.setTitle(R.string.review_delay_display_title);
                String[] delayDisplayNames = settingReviewActivity.getResources().getStringArray(R.array.settingReviewDelay);
                delayDisplayBuilder.setSingleChoiceItems(delayDisplayNames, Math.min(settingReviewActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ReviewSettingDelayDisplay", 0), delayDisplayNames.length - 1), new ReviewOptionDialogListener(settingReviewActivity, 3));
                delayDisplayBuilder.show();
                return;
            case 4:
                // These box cases write nothing here. setChecked only reports the change to any
                // OnCheckedChangeListener set on the box.
                CompoundButton autoRepeatBox = settingReviewActivity.autoRepeatBox;
                autoRepeatBox.setChecked(!autoRepeatBox.isChecked());
                return;
            case 5:
                CompoundButton flashCardBox = settingReviewActivity.flashCardBox;
                flashCardBox.setChecked(!flashCardBox.isChecked());
                return;
            default:
                // Any action above 5 toggles the sound box.
                CompoundButton soundBox = settingReviewActivity.soundBox;
                soundBox.setChecked(!soundBox.isChecked());
                return;
        }
    }
}
