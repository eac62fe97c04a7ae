package app.listener;



import android.content.Context;
import com.obtato.english.vocabulary.R;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;

import app.reflect.LanguageUtils;
import com.libs.SettingReviewActivity;

/**
 * Actions 0 to 3 open single-choice dialogs, 4 and 5 flip a check box, and any other value flips
 * the sound box. Each dialog's listener gets the same number, which picks the key the choice is
 * saved under.
 */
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
                int i = SettingReviewActivity.DEFAULT;
                AlertDialog.Builder builder = new AlertDialog.Builder(settingReviewActivity);
                builder.setTitle(R.string.review_speed_title);
                String[] stringArray = settingReviewActivity.getResources().getStringArray(R.array.settingReviewName);
                // Math.min keeps the preselected row inside a shorter list: a stored 7 with five
                // entries selects row 4. Values below zero are not clamped.
                builder.setSingleChoiceItems(stringArray, Math.min(LanguageUtils.getReviewSpeed(settingReviewActivity), stringArray.length - 1), new ReviewOptionDialogListener(settingReviewActivity, 0));
                builder.show();
                return;
            case 1:
                int i1 = SettingReviewActivity.DEFAULT;
                AlertDialog.Builder builder1 = new AlertDialog.Builder(settingReviewActivity);
                builder1.setTitle(R.string.review_time_off_title);
                String[] stringArray1 = settingReviewActivity.getResources().getStringArray(R.array.settingReviewDelayTime);
                // When nothing is saved, time off preselects row 2 (number sound and delay display
                // below use row 0), still clamped to the last entry.
                builder1.setSingleChoiceItems(stringArray1, Math.min(settingReviewActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ReviewSettingTimeOff", 2), stringArray1.length - 1), new ReviewOptionDialogListener(settingReviewActivity, 1));
                builder1.show();
                return;
            case 2:
                int i2 = SettingReviewActivity.DEFAULT;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(settingReviewActivity);
                builder2.setTitle(R.string.review_number_sound_title);
                String[] stringArray2 = settingReviewActivity.getResources().getStringArray(R.array.settingReviewNumberNewPerSession);
                builder2.setSingleChoiceItems(stringArray2, Math.min(settingReviewActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ReviewSettingNumberSound", 0), stringArray2.length - 1), new ReviewOptionDialogListener(settingReviewActivity, 2));
                builder2.show();
                return;
            case 3:
                int i3 = SettingReviewActivity.DEFAULT;
                AlertDialog.Builder builder3 = new AlertDialog.Builder(settingReviewActivity);
                builder3.setTitle(R.string.review_delay_display_title);
                String[] stringArray3 = settingReviewActivity.getResources().getStringArray(R.array.settingReviewDelay);
                builder3.setSingleChoiceItems(stringArray3, Math.min(settingReviewActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ReviewSettingDelayDisplay", 0), stringArray3.length - 1), new ReviewOptionDialogListener(settingReviewActivity, 3));
                builder3.show();
                return;
            case 4:
                // The box is flipped through setChecked, which notifies any
                // OnCheckedChangeListener on it, so a tap on the row and a tap on the box follow
                // the same path.
                CompoundButton compoundButton = settingReviewActivity.autoRepeatBox;
                compoundButton.setChecked(!compoundButton.isChecked());
                return;
            case 5:
                CompoundButton compoundButton1 = settingReviewActivity.flashCardBox;
                compoundButton1.setChecked(!compoundButton1.isChecked());
                return;
            default:
                // This covers action 6 and any other unlisted value.
                CompoundButton compoundButton2 = settingReviewActivity.soundBox;
                compoundButton2.setChecked(!compoundButton2.isChecked());
                return;
        }
    }
}
