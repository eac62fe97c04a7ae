/*
 * Handles the reminder alarm. It acts only when the base class reports that today and the current
 * time fall within the reminder schedule and reminders are enabled. It then starts a background
 * TaskRunnable and, unless the broadcast is a boot, time change or app update, shows one favorite
 * word as a notification. The NOTIFY_LAST_ID preference records the auto_id of the last word
 * shown, so successive alarms step through the reminders and wrap back to the start when they run
 * out.
 */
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
    public void onReceive(final Context ctx, Intent intent) {
        SharedPreferences preferences = ctx.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        if (isDateRemindInWeek(ctx) == true)
            if (isInTime(ctx) == true) {
                // Reminders count as enabled when the preference was never written.
                boolean notificationEnabled = preferences.getBoolean("NOTIFY_STATE_REMIND", true);
                if (notificationEnabled == true) {
                    ArrayList content = AppUtils.items;
                    new Thread(new TaskRunnable(0, ctx, true)).start();

                    String action = intent.getAction();

                    // These system broadcasts still start the background task but return before a
                    // word is picked, so no notification appears for them.
                    if (action != null) {
                        if (action.contains("BOOT_COMPLETED"))
                            return;
                        if (action.contains("TIME_SET"))
                            return;

                        if (action.contains("MY_PACKAGE_REPLACED"))
                            return;
                    }

                    AppDatabase db = new AppDatabase(ctx, 0);

                    int lastId = preferences.getInt("NOTIFY_LAST_ID", -1);
                    EntryProPlay word = db.getNextRemind(lastId);

                    // No reminder after the last id means the end was reached, so the id is reset
                    // to -1 and the search restarts from the beginning; if that also finds
                    // nothing, no reminders exist and nothing is shown.
                    if (word == null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("NOTIFY_LAST_ID", -1);
                        editor.commit();

                        word = db.getNextRemind(-1);
                    }

                    if (word != null) {
                        lastId = word.getAuto_id();

                        SharedPreferences.Editor editor = preferences.edit();
                        // commit writes synchronously, so the stored id is updated before the
                        // notification goes out.
                        editor.putInt("NOTIFY_LAST_ID", lastId);
                        editor.commit();

                        String name = word.getName();
                        // With a non-empty type, the title adds the pronunciation and the type in
                        // parentheses; otherwise it is the bare name.
                        if (!word.getWordType().equals("")) {
                            String type = word.getWordType();
                            name = StringUtils.join(word.getName(), " ")
                                    .append(word.getPro()).append(" (").append(type).append(")")
                                    .toString();
                        }

                        String mean = word.getMean();
                        Intent mainIntent = new Intent(ctx, MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                        // getId falls back to auto_id when the word's own id is negative.
                        mainIntent.putExtra("item_id_alarm", word.getId());
                        String summary = "Reminder";

                        showAlarm(ctx, name, mean, summary, word.getAuto_id(), mainIntent);

                        return;
                    }
                }
            }
    }
}
