/*
 * Broadcast receiver that shows a word reminder notification. It first checks the allowed weekday,
 * the time window and the reminder switch, which defaults to on. Then it starts ReminderTask and
 * stops there for boot, time-change and package-replaced broadcasts. For other broadcasts it takes
 * the next word after the last one shown, wrapping to the start when none is left, saves that
 * word's row id, and shows the word with its meaning.
 */
package com.elvetra.english.vocabulary.receiver;

import helper.ActivityTheme;
import helper.ReminderTask;

import database.EntryDatabase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elvetra.english.vocabulary.MainActivity;
import com.elvetra.english.vocabulary.entry.EntryProPlay;
import com.elvetra.libs.receiver.AlarmReceiverBase;

import java.util.ArrayList;

public class AlarmReceiver extends AlarmReceiverBase {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!isDateRemindInWeek(context))
			return;

		if (!isInTime(context))
			return;

		SharedPreferences myRef = context.getSharedPreferences(
				"MY_REF", 0);

		boolean isEnableAlarm = myRef.getBoolean(
				"NOTIFY_STATE_REMIND", true);
		if (!isEnableAlarm)
			return;

		ArrayList wordCache = ActivityTheme.wordCache;
		// Runs before the action check, so ReminderTask also starts for boot, time-set and
		// package-replaced broadcasts.
		new Thread(new ReminderTask(context, true)).start();

		String action = intent.getAction();
		if (action != null) {
			if (action.contains("BOOT_COMPLETED") || action.contains("TIME_SET")
					|| action.contains("MY_PACKAGE_REPLACED")) {
				return;
			}
		}

		EntryDatabase db = new EntryDatabase(context, 1);

		int lastId = myRef.getInt("NOTIFY_LAST_ID", -1);
		// -1 (no word shown yet) asks for the first entry.
		EntryProPlay entry = db.getNextEntry(lastId);

		// At the end of the list the saved id goes back to -1 and the lookup restarts from the
		// start; with an empty table there is no notification.
		if (entry == null) {
			SharedPreferences.Editor editor = myRef.edit();
			editor.putInt("NOTIFY_LAST_ID", -1);
			editor.commit();
			entry = db.getNextEntry(-1);
			if (entry == null)
				return;
		}
		lastId = entry.getAuto_id();
		SharedPreferences.Editor editor = myRef.edit();
		editor.putInt("NOTIFY_LAST_ID", lastId);
		editor.commit();

		String title = entry.getName();
		// A word "run" with pronunciation "/rʌn/" and type "v" gives the title "run /rʌn/ (v)";
		// with an empty type the title is only the name.
		if (!entry.getWordType().equals("")) {
			title += " " + entry.getPro() + " (" + entry.getWordType() + ")";
		}
		String body = entry.getMean();

		Intent intent2 = new Intent(context, MainActivity.class);
		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// The row id also serves as the notification id, so a later reminder for the same word
		// reuses that id.
		intent2.putExtra("item_id_alarm", entry.getId());
		showAlarm(context, title, body, "Reminder", entry.getAuto_id(), intent2);
	}
}
