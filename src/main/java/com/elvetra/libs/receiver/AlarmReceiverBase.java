/*
 * Provides helper checks and notification posting for alarm broadcast receivers; onReceive itself
 * does nothing here. isBootAction recognises boot, time-change and package-replaced broadcasts.
 * isDateRemindInWeek and isInTime both read the "MY_REF" preferences, where missing values mean
 * every weekday enabled and a 07:00–21:00 window. showAlarm builds a notification on channel_id
 * and posts it under action_id, which is also the request code of its PendingIntent.
 */
package com.elvetra.libs.receiver;

import notification.ReceiverCompat;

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

import com.elvetra.libs.R;

import java.util.Calendar;

public class AlarmReceiverBase extends BroadcastReceiver {
	
	/**
	 * The builder is given this id on API 26 and above, so the channel created just before must
	 * carry the same id or the notification is not shown.
	 */
	public static final String channel_id = "channel_alarm";
	
	private static final String TAG = "AlarmReceiverBase";
	
	@Override
	public void onReceive(final Context context, Intent intent) {
	}

	public boolean isBootAction(String action) {
		// Matching is by substring, so a full action such as
		// "android.intent.action.BOOT_COMPLETED" matches; a null action returns false.
		if(action != null && (action.contains("BOOT_COMPLETED") || action.contains("TIME_SET") || action.contains("MY_PACKAGE_REPLACED"))) {
			return true;
		}
		return false;
	}

	public boolean isDateRemindInWeek(Context context) {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		SharedPreferences sharedData = context.getSharedPreferences("MY_REF", 0);
		boolean[] dateRemindInWeek = {false, false, false, false, false, false, false};
		for(int i=0 ; i<7 ; i++) {
			// Keys are indexed Monday = 0 through Sunday = 6, and a day with no stored value
			// counts as enabled.
			dateRemindInWeek[i] = sharedData.getBoolean("DATE_REMIND_IN_WEEK_"+i, true);
		}
		// Calendar.DAY_OF_WEEK numbers Sunday as 1, so the switch maps each constant explicitly
		// instead of using today - 1; Sunday reads index 6 and Monday index 0.
		switch (today) {
			case Calendar.MONDAY:
				if(dateRemindInWeek[0]) {
					return true;
				}
				break;
			case Calendar.TUESDAY:
				if(dateRemindInWeek[1]) {
					return true;
				}
				break;
			case Calendar.WEDNESDAY:
				if(dateRemindInWeek[2]) {
					return true;
				}
				break;
			case Calendar.THURSDAY:
				if(dateRemindInWeek[3]) {
					return true;
				}
				break;
			case Calendar.FRIDAY:
				if(dateRemindInWeek[4]) {
					return true;
				}
				break;
			case Calendar.SATURDAY:
				if(dateRemindInWeek[5]) {
					return true;
				}
				break;
			case Calendar.SUNDAY:
				if(dateRemindInWeek[6]) {
					return true;
				}
				break;
		}
		return false;
	}

	public boolean isInTime(Context context) {
		Calendar now = Calendar.getInstance();
		// Time of day becomes fractional hours, for example 14:30 gives 14 + 30/60 = 14.5.
		float time_now = ((float) now.get(Calendar.HOUR_OF_DAY)) + ((float) now.get(Calendar.MINUTE))/60f;
		float time_start = ((float) context.getSharedPreferences("MY_REF", 0).getInt("TIME_START_HOUR", 7)) + ((float) context.getSharedPreferences("MY_REF", 0).getInt("TIME_START_MINUTE", 0))/60f;
		float time_end = ((float) context.getSharedPreferences("MY_REF", 0).getInt("TIME_END_HOUR", 21)) + ((float) context.getSharedPreferences("MY_REF", 0).getInt("TIME_END_MINUTE", 0))/60f;
		// Both bounds are inclusive and the window cannot wrap midnight: with start 22:00 and end
		// 06:00, no value is both >= 22.0 and <= 6.0, so the result is false all day.
		if(time_now >= time_start && time_now <= time_end) {
			return true;
		}
		return false;
	}

	public void showAlarm(Context context, String title, String description, int action_id, Intent notify_intent) {
		// Uses "Reminder" as the expanded-view summary line.
		showAlarm(context, title, description, "Reminder", action_id, notify_intent);
	}

	public void showAlarm(Context context, String title, String description, String summary, int action_id, Intent notify_intent) {

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Without the notification service nothing is posted and the intent is left unchanged.
		if(notificationManager == null)
			return;

		// Intent
		notify_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Create Notification
		NotificationCompat.Builder mBuilder;
		// Notification channels exist only from API 26, so older versions use the channel-less
		// builder.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(ReceiverCompat.createChannel(context.getString(R.string.str_alarm)));
			mBuilder = new NotificationCompat.Builder(context, channel_id);
		} else {
			mBuilder = new NotificationCompat.Builder(context);
		}

		mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
		mBuilder.setSmallIcon(R.drawable.statusbar_icon);
		mBuilder.setColor(context.getResources().getColor(R.color.statusbar_bg));
        mBuilder.setAutoCancel(true);
		mBuilder.setContentTitle(title);
        mBuilder.setContentText(description);

        // for detail notification
		NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(description);
        bigStyle.setBigContentTitle(title);
        bigStyle.setSummaryText(summary);
        mBuilder.setStyle(bigStyle);

        // Intent
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addNextIntent(notify_intent);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same action_id, so a tap
        // delivers this intent's extras; FLAG_IMMUTABLE is required when targeting API 31 and
        // above.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(action_id, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(pendingIntent);
		
		// Notify
		Notification notify = mBuilder.build();
		// Assigning flags replaces every flag the builder set, leaving only auto-cancel and
		// group-summary.
		notify.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_GROUP_SUMMARY;
		// Posting under an action_id that is already showing replaces that notification instead of
		// adding another.
		notificationManager.notify(action_id, notify);
	}
	
}
