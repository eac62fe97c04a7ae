package app.settings;


import android.content.Context;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.obtato.english.vocabulary.SettingActivity;

/**
 * Saves the time picked in SettingActivity.showTimePicker: type 1 is the start of the reminder
 * window, any other type its end.
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final SettingActivity activity;
    public final int type;

    public TimeSetListener(SettingActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String prefix = type == 1 ? "TIME_START_" : "TIME_END_";
        activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit()
                .putInt(prefix + "HOUR", hourOfDay)
                .putInt(prefix + "MINUTE", minute)
                .commit();
        activity.loadSettings();
    }
}
