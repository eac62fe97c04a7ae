package app.account.listener;

import app.background.AppUtils;
import app.background.ImageLoader;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.libs.account.AccountActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker result listener. Formats the picked date with the device
 * locale and applies it to the account's birthday view and saves.
 */
public final class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {

    public final AccountActivity activity;

    public BirthdayPickerListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The Calendar starts at the current time, so only year, month and day change. month is
        // zero-based as the picker reports it, for example 0 for January.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        String formattedDate = new SimpleDateFormat(
                AppUtils.getDateFormatPattern(Locale.getDefault()),
                Locale.getDefault()).format(cal.getTime());
        // The saved string is in the device locale's format at pick time, not a fixed format.
        activity.birthdayView.setText(formattedDate);
        activity.userData.birthday = formattedDate;
        ImageLoader.saveUserData(activity, activity.userData);
    }
}
