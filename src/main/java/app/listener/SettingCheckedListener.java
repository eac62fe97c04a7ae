/*
 * Writes a check box's new state to the MY_REF preferences. Modes 0–2 store the review sound,
 * auto-repeat and flash-card flags, and need the activity to be a SettingReviewActivity. Any other
 * mode handles the reminder switch and needs a SettingActivity. The reminder branch may refuse the
 * change when notifications are disabled. It then brings the box, the detail layout and a toast in
 * line with what was saved.
 */
package app.listener;




import android.content.Context;
import android.view.View;
import com.obtato.english.vocabulary.R;
import app.background.AppUtils;
import app.background.ImageLoader;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.obtato.english.vocabulary.SettingActivity;
import com.libs.SettingReviewActivity;

public final class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Activity activity;

    public SettingCheckedListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                SharedPreferences.Editor soundEditor = ((SettingReviewActivity) activity).getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                // ReviewPageChangeListener reads this flag, defaulting to false, to decide whether
                // to queue a card's sound.
                soundEditor.putBoolean("ReviewSettingSound", isChecked);
                soundEditor.commit();
                return;
            case 1:
                SharedPreferences.Editor autoRepeatEditor = ((SettingReviewActivity) activity).getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                autoRepeatEditor.putBoolean("ReviewSettingAutoRepeat", isChecked);
                autoRepeatEditor.commit();
                return;
            case 2:
                SharedPreferences.Editor flashCardEditor = ((SettingReviewActivity) activity).getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                flashCardEditor.putBoolean("ReviewSettingFlashCard", isChecked);
                flashCardEditor.commit();
                return;
            default:
                SettingActivity settingActivity = (SettingActivity) activity;
                boolean remindOn = isChecked;
                // Turning reminders on is refused when AppUtils reports notifications as disabled.
                // A dialog explains why, and false is saved instead of true.
                if (isChecked && !AppUtils.isNotificationEnabled(settingActivity)) {
                    ImageLoader.showStringDialog(settingActivity, settingActivity.getString(R.string.notify_permission_needed));
                    remindOn = false;
                }
                SharedPreferences.Editor remindEditor = settingActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                remindEditor.putBoolean("NOTIFY_STATE_REMIND", remindOn);
                remindEditor.commit();
                // Sets the box to the saved value, which unchecks it after a refusal. If that
                // changes the box's state, Android calls the box's listener again with false.
                settingActivity.notifyCheckBox.setChecked(remindOn);
                // The detail layout is visible only while reminders are on.
                if (remindOn) {
                    settingActivity.notifyDetailLayout.setVisibility(View.VISIBLE);
                } else {
                    settingActivity.notifyDetailLayout.setVisibility(View.GONE);
                }
                // The toast shows whenever reminders end up off, whether the user unchecked the
                // box or the change was refused.
                if (!remindOn) {
                    Toast.makeText(settingActivity, R.string.notify_reminders_off, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }
}
