/*
 * One class handles the settings rows, their check boxes and the two dialogs that rows open, with
 * the kind chosen at construction. A row that wraps a box flips the box and then stores its new
 * state, while a click on the box itself stores the state the box already shows. Kinds 2 and 10
 * pass this same object as the dialog listener, so their dialog callbacks run with the kind that
 * opened them. After a dialog choice, the activity reloads its settings so the rows show the saved
 * values.
 */
package app.settings;


import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.background.AppUtils;
import app.db.AppDatabase;
import app.game.ClickHandler;

import com.libs.SettingReviewActivity;
import com.libs.translate.PopupDictionaryActivity;
import com.obtato.english.vocabulary.HelpActivity;
import com.obtato.english.vocabulary.R;
import com.obtato.english.vocabulary.SettingActivity;
import com.obtato.english.vocabulary.entry.EntryProPlay;

import java.util.ArrayList;

/**
 * Rows of the settings screen, by kind: 0 remind-in-game box, 1 language, 2 reminders a day,
 * 3 share, 4 Vietnamese dictionary link, 5 review settings, 6 export of the reminder words,
 * 7 help, 8 and 9 start and end time, 10 weekdays, 11 notify row, 12 and 13 sound row and box,
 * 14 and 15 auto-add row and box. Kinds 2 and 10 also answer their own dialogs. Every value is
 * written to "MY_REF" under the key the alarm code and the games read.
 */
public final class SettingClickListener implements View.OnClickListener, DialogInterface.OnClickListener,
        DialogInterface.OnMultiChoiceClickListener {
    /**
     * The activity supplies the check boxes, the weekday buffer, the time picker and loadSettings,
     * which the branches use.
     */
    public final SettingActivity activity;
    public final int kind;

    public SettingClickListener(SettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // commit writes synchronously, so the flag is stored before the click returns.
                activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit()
                        .putBoolean("AUTO_ADD_REMIND_IN_GAME", activity.remindInGameCheckBox.isChecked()).commit();
                return;
            case 1:
                // The chooser stores the language; ClickHandler 4 then refreshes the label.
                PopupDictionaryActivity.showLanguageDialog(activity, new ClickHandler(this, 4), true, true);
                return;
            case 2: {
                // The choices are "1" to "10"; row i stands for i + 1 reminders a day.
                String[] counts = new String[10];
                for (int i = 0; i < counts.length; i++) {
                    counts[i] = String.valueOf(i + 1);
                }
                int current = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_IN_DAY", 1);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.setting_times_a_day);
                // The stored count is mapped back to a row and clamped: a count of 0 or less gives
                // row 0, and 15 gives row 9.
                builder.setSingleChoiceItems(counts, Math.min(Math.max(current - 1, 0), counts.length - 1), this);
                builder.show();
                return;
            }
            case 3: {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.setting_share)));
                return;
            }
            case 4:
                AppUtils.openPlayStoreListing(activity, "com.vn.dic.e.v.ui");
                return;
            case 5:
                activity.startActivity(new Intent(activity, SettingReviewActivity.class));
                return;
            case 6: {
                // One line per reminder word: word /pronunciation/ meaning.
                ArrayList<EntryProPlay> words = new AppDatabase(activity, 0).getRemindList();
                StringBuilder text = new StringBuilder();
                for (EntryProPlay word : words) {
                    // A word "apple" with pronunciation "ap" and meaning "fruit" gives the line
                    // "apple /ap/ fruit".
                    text.append(word.getName()).append(" /").append(word.getPro()).append("/ ").append(word.getMean()).append('\n');
                }
                Intent export = new Intent(Intent.ACTION_SEND);
                export.setType("text/plain");
                export.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                export.putExtra(Intent.EXTRA_TEXT, text.toString());
                activity.startActivity(Intent.createChooser(export, activity.getString(R.string.setting_export)));
                return;
            }
            case 7:
                activity.startActivity(new Intent(activity, HelpActivity.class));
                return;
            case 8:
                activity.showTimePicker(1);
                return;
            case 9:
                activity.showTimePicker(2);
                return;
            case 10: {
                boolean[] checked = GameSettings.getRemindDays(activity);
                // The dialog and the multi-choice callback write into this same array, and OK
                // saves it. Cancel writes nothing to the preferences, even though the array may
                // have changed.
                activity.weekdayFlags = checked;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.setting_weekdays);
                builder.setMultiChoiceItems(activity.getResources().getStringArray(R.array.setting_weekday_names), checked, this);
                builder.setPositiveButton(R.string.ok, this);
                builder.setNegativeButton(R.string.Cancel, null);
                builder.show();
                return;
            }
            case 11:
                // Only the box is flipped here; no preference is written in this branch.
                activity.notifyCheckBox.setChecked(!activity.notifyCheckBox.isChecked());
                return;
            case 12:
                activity.soundCheckBox.setChecked(!activity.soundCheckBox.isChecked());
                // The box is flipped first, so the value stored is its new state.
                GameSettings.setSoundEnabled(activity, activity.soundCheckBox.isChecked());
                return;
            case 13:
                GameSettings.setSoundEnabled(activity, activity.soundCheckBox.isChecked());
                return;
            case 14:
                activity.autoAddCheckBox.setChecked(!activity.autoAddCheckBox.isChecked());
                GameSettings.setAutoAddEnabled(activity, activity.autoAddCheckBox.isChecked());
                return;
            default:
                // The default branch covers kind 15 and any kind not listed above.
                GameSettings.setAutoAddEnabled(activity, activity.autoAddCheckBox.isChecked());
                return;
        }
    }

    /** Kind 2: the chosen row is the number of reminders a day; kind 10: OK saves the weekdays. */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only kinds 2 and 10 register this object as a dialog listener, and kind 10's Cancel
        // button has no listener, so any call that is not kind 2 comes from OK on the weekday
        // dialog.
        if (kind == 2) {
            // which counts rows from 0, so row 0 saves one reminder a day.
            activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().putInt("TIME_IN_DAY", which + 1).commit();
        } else {
            GameSettings.setRemindDays(activity, activity.weekdayFlags);
        }
        // Single-choice rows do not close the dialog on their own, so it is dismissed here once a
        // choice is made.
        dialog.dismiss();
        activity.loadSettings();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the weekday index, 0 Monday to 6 Sunday as in GameSettings; only the buffer
        // changes until OK is pressed.
        activity.weekdayFlags[which] = isChecked;
    }
}
