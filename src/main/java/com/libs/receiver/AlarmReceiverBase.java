/*
 * Provides reminder helpers for a broadcast receiver. It recognises boot, clock-change and
 * package-replace actions, checks today's weekday and the current time against reminder settings
 * kept in the "MY_REF" shared preferences, and posts a big-text notification that opens a given
 * activity. The weekday and time checks read the preferences again on every call, so a changed
 * setting applies at the next check. On Android O and later the notification path creates the
 * channel before building. The caller's id serves as both the notification id and the pending
 * intent request code.
 */
package com.libs.receiver;

import notification.NotificationChannelFactory;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.libs.R;

import java.util.Calendar;

public class AlarmReceiverBase extends BroadcastReceiver {
	/**
	 * Builders on Android O and later post to this id, so the channel created just before building
	 * must carry the same id for the notification to show.
	 */
	public final static String channel_id = "channel_alarm";
	private final static String TAG = "AlarmReceiverBase";

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	/**
	 * Matches by substring rather than equality, so any action whose name contains one of the
	 * three markers counts; a null action gives false.
	 */
	public boolean isBootAction(String action) {
		if (action != null) {
			return action.contains("BOOT_COMPLETED") || action.contains("TIME_SET") || action.contains("MY_PACKAGE_REPLACED");
		}
		return false;
	}

	public boolean isDateRemindInWeek(Context context) {
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
		// Index 0 is Monday through index 6 Sunday, unlike Calendar's numbering, where SUNDAY is
		// 1; the switch below maps between the two.
		boolean[] remindDays = new boolean[] { false, false, false, false, false, false, false };
		for (int i = 0; i < remindDays.length; i++) {
			// A day with no stored value counts as a remind day, so with empty preferences every
			// day returns true.
			remindDays[i] = sharedPreferences.getBoolean("DATE_REMIND_IN_WEEK_" + i, true);
		}
		// Example: on a Wednesday, Calendar gives WEDNESDAY, which reads remindDays[2], stored
		// under DATE_REMIND_IN_WEEK_2.
		switch (dayOfWeek) {
		case Calendar.MONDAY:
			if (remindDays[0]) {
				return true;
			}
			break;
		case Calendar.TUESDAY:
			if (remindDays[1]) {
				return true;
			}
			break;
		case Calendar.WEDNESDAY:
			if (remindDays[2]) {
				return true;
			}
			break;
		case Calendar.THURSDAY:
			if (remindDays[3]) {
				return true;
			}
			break;
		case Calendar.FRIDAY:
			if (remindDays[4]) {
				return true;
			}
			break;
		case Calendar.SATURDAY:
			if (remindDays[5]) {
				return true;
			}
			break;
		case Calendar.SUNDAY:
			if (remindDays[6]) {
				return true;
			}
			break;
		default:
			break;
		}

		return false;
	}

	public boolean isInTime(Context context) {
		Calendar calendar = Calendar.getInstance();
		// Time is converted to fractional hours, e.g. 14:45 becomes 14 + 45/60 = 14.75.
		float timeNow = calendar.get(Calendar.HOUR_OF_DAY) + (((float) calendar.get(Calendar.MINUTE)) / 60f);
		float timeStart =
				context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_START_HOUR", 7) // lay so gio
						+ (((float) context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_START_MINUTE", 0)) / 60f); // lay so phut
		float timeEnd =
				context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_END_HOUR", 21) // lay so gio
						+ (((float) context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_END_MINUTE", 0)) / 60f); // lay so phut
		// Both bounds are inclusive: with the defaults 7.0 and 21.0, 21:00 passes but 21:01 (about
		// 21.017) fails. A start later than the end, such as 22:00 to 06:00, matches no time.
		if (timeStart > timeNow || timeNow > timeEnd) {
			return false;
		}
		return true;
	}

	/**
	 * Uses "Reminder" as the summary line under the expanded text.
	 */
	public void showAlarm(Context context, String title, String message, int id, Intent activityIntent) {
		showAlarm(context, title, message, "Reminder", id, activityIntent);
	}

	// hien thong bao
	public void showAlarm(Context context, String title, String message, String summaryText, int id, Intent activityIntent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Without the service, nothing is posted and the method returns quietly.
		if (notificationManager == null) {
			return;
		}
		// The caller's intent object is changed in place and keeps the new-task flag.
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NotificationCompat.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists is allowed by the system, so this runs on
			// every call.
			notificationManager.createNotificationChannel(NotificationChannelFactory.create(context.getString(R.string.reminder)));
			builder = new NotificationCompat.Builder(context, channel_id);
		} else {
			builder = new NotificationCompat.Builder(context);
		}

		builder.setVisibility(Notification.VISIBILITY_PUBLIC).setSmallIcon(R.drawable.view_alarm).setColor(context.getResources().getColor(R.color.bg_main)).setAutoCancel(true).setContentTitle(title).setContentText(message);
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(message);
		bigTextStyle.setBigContentTitle(title);
		bigTextStyle.setSummaryText(summaryText);
		builder.setStyle(bigTextStyle);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addNextIntent(activityIntent);
		// Because the id is also the request code, different ids keep separate pending intents.
		// FLAG_CANCEL_CURRENT replaces an earlier one with the same id, and FLAG_IMMUTABLE stops
		// the sender from altering the intent.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setContentIntent(resultPendingIntent);
		Notification notification = builder.build();
		// Assigning overwrites every flag the builder set, so only auto-cancel and group summary
		// remain.
		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_GROUP_SUMMARY;

		// Posting with an id already in use replaces that notification.
		notificationManager.notify(id, notification);
	}
}
