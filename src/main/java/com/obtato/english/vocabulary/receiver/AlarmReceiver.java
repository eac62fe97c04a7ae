package com.obtato.english.vocabulary.receiver;

import app.util.StringUtils;

import app.db.AppDatabase;

import app.background.TaskRunnable;
import app.background.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obtato.english.vocabulary.MainActivity;
import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.libs.receiver.AlarmReceiverBase;

import java.util.ArrayList;

public class AlarmReceiver extends AlarmReceiverBase {
    @Override
    public void onReceive(final Context ctx, Intent localIntent) {
        // "MY_REF" is the same preferences file the review screen reads its auto-close setting
        // from.
        SharedPreferences preferences = ctx.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // A reminder needs three things: a reminder day of the week, the time window, and the
        // notify flag, which defaults to on.
        if (isDateRemindInWeek(ctx) == true)
            if (isInTime(ctx) == true) {
                boolean notificationEnabled = preferences.getBoolean("NOTIFY_STATE_REMIND", true);
                if (notificationEnabled == true) {
                    ArrayList content = AppUtils.items;
                    // Started before the action checks, so this thread also runs for boot,
                    // time-set and package-replaced broadcasts. Those broadcasts only skip the
                    // notification.
                    new Thread(new TaskRunnable(0, ctx, true)).start();

                    String action = localIntent.getAction();

                    if (action != null) {
                        if (action.contains("BOOT_COMPLETED"))
                            return;
                        if (action.contains("TIME_SET"))
                            return;

                        if (action.contains("MY_PACKAGE_REPLACED"))
                            return;
                    }

                    SharedPreferences sharedPreferences2 = preferences;
                    AppDatabase db = new AppDatabase(ctx, 0);

                    // The cursor is the auto_id of the last word shown, and -1 means start from
                    // the first reminder.
                    int lastId = sharedPreferences2.getInt("NOTIFY_LAST_ID", -1);
                    EntryProPlay word = db.getNextRemind(lastId);

                    // Past the last reminder, the cursor resets to -1 and wraps to the first. If
                    // there are no reminders, word stays null and nothing is shown.
                    if (word == null) {
                        SharedPreferences.Editor editor = sharedPreferences2.edit();
                        int setResult = -1;
                        editor.putInt("NOTIFY_LAST_ID", setResult);
                        editor.commit();

                        word = db.getNextRemind(-1);
                    }

                    if (word != null) {
                        // The cursor stores auto_id, not getId().
                        lastId = word.getAuto_id();

                        SharedPreferences.Editor editor = sharedPreferences2.edit();
                        editor.putInt("NOTIFY_LAST_ID", lastId);
                        editor.commit();

                        String name = word.getName();
                        // A type is added only when it is non-empty. The pronunciation and
                        // "(type)" are then appended after the name.
                        if (!word.getWordType().equals("")) {
                            String type = word.getWordType();
                            name = StringUtils.join(word.getName(), " ")
                                    .append(word.getPro()).append(" (").append(type).append(")")
                                    .toString();
                        }

                        String mean = word.getMean();
                        localIntent = new Intent(ctx, MainActivity.class);
                        int intentFlags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
                        int intentFlags2 = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
                        // CLEAR_TOP reuses a running MainActivity, and EXCLUDE_FROM_RECENTS keeps
                        // it out of the recents list.
                        localIntent.setFlags(intentFlags | intentFlags2);

                        int lastId2 = word.getId();
                        // The extra carries getId(), but showAlarm below gets auto_id. The two
                        // match only when id is negative.
                        localIntent.putExtra("item_id_alarm", lastId2);
                        String date = "Reminder";

                        lastId2 = word.getAuto_id();
                        showAlarm(ctx, name, mean, date, lastId2, localIntent);

                        return;
                    }
                }
            }
    }
}
