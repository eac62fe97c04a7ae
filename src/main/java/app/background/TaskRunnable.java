/*
 * Schedules a burst of reminder alarms through AlarmManager, using counts and times read from the
 * "MY_REF" shared preferences. run() does work only for kind 0: it casts payload to a Context, and
 * flag picks the throttle window. It splits today's start-to-end window into evenly spaced slots
 * and picks the next one after now. It then registers alarms that broadcast to AlarmReceiver and
 * records the run time in TIME_RecurringAlarm, so calls inside the throttle window return early.
 */
package app.background;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.obtato.english.vocabulary.receiver.AlarmReceiver;

import java.util.Calendar;
import java.util.Date;

/**
 * Runs one of several unrelated jobs chosen by kind; payload must be the type that branch casts
 * to, or run() throws ClassCastException. The app builds only kind 0 (reminder alarms).
 */
public final class TaskRunnable implements Runnable {
    /**
     * Picks the branch in run(); any value other than 0 makes run() do nothing.
     */
    public final int kind;
    /**
     * For kind 0 this must be a Context, or run() throws ClassCastException.
     */
    public final Object payload;
    /**
     * For kind 0, true means the call came from an alarm, which makes the throttle window longer.
     */
    public final boolean flag;

    public TaskRunnable(int kind, Object payload, boolean flag) {
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Context context = (Context) this.payload;
                boolean fromAlarm = this.flag;
                // The throttle check and the timestamp write at the end sit under one lock, so two
                // threads can't both pass the check and schedule twice.
                synchronized (AppUtils.class) {
                    // Throttle rescheduling: 6 hours when run from an alarm, otherwise 1 minute
                    if (System.currentTimeMillis() <= context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getLong("TIME_RecurringAlarm", 0L) + (fromAlarm ? 21600000L : 60000L))
                        return;
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
                    if (alarmManager == null) {
                        return;
                    }
                    // When reminders are off, nothing is scheduled and TIME_RecurringAlarm is not
                    // updated.
                    if (context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("NOTIFY_STATE_REMIND", true)) {
                        int remindersPerDay = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_IN_DAY", 1);
                        // A count of zero or less schedules nothing; otherwise slotCount below is
                        // at least 2.
                        if (remindersPerDay <= 0)
                            return;
                        Calendar windowStart = Calendar.getInstance();
                        windowStart.setTime(new Date());
                        // Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND; the
                        // defaults give a window of 07:00 to 21:00 today.
                        windowStart.set(11, context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_START_HOUR", 7));
                        windowStart.set(12, context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_START_MINUTE", 0));
                        windowStart.set(13, 0);
                        Calendar windowEnd = Calendar.getInstance();
                        windowEnd.setTime(new Date());
                        windowEnd.set(11, context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_END_HOUR", 21));
                        windowEnd.set(12, context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_END_MINUTE", 0));
                        windowEnd.set(13, 0);
                        Calendar now = Calendar.getInstance();
                        now.setTime(new Date());
                        now.add(13, 10);
                        long firstAlarmMillis = windowStart.getTimeInMillis();
                        long lastAlarmMillis = windowEnd.getTimeInMillis();
                        int slotCount = remindersPerDay + 1;
                        // Example: 2 reminders in 07:00-21:00 gives 3 slots and an interval of
                        // 14h/3 = 4h40m, so the slots are 07:00, 11:40 and 16:20; j never reaches
                        // the window end itself.
                        long interval = (lastAlarmMillis - firstAlarmMillis) / slotCount;
                        // A window whose end is before its start, such as one that crosses
                        // midnight, schedules nothing.
                        if (lastAlarmMillis < firstAlarmMillis)
                            return;
                        long nowMillis = System.currentTimeMillis();
                        long nextSlotMillis = firstAlarmMillis;
                        // Pick the next slot inside today's window; 0 when none is left
                        nextSlot:
                        {
                            // Before the window opens, the start stays as the next slot. Inside
                            // it, the first slot after now is chosen: at 12:00 that is 16:20. If
                            // now is past the last slot (17:00) or past the window, the value is
                            // 0.
                            if (nowMillis >= firstAlarmMillis) {
                                if (nowMillis < lastAlarmMillis) {
                                    for (int j = 0; j < slotCount; j++) {
                                        long timeMillis = firstAlarmMillis + (j * interval);
                                        if (nowMillis < timeMillis) {
                                            nextSlotMillis = timeMillis;
                                            break nextSlot;
                                        }
                                    }
                                }
                                nextSlotMillis = 0L;
                            }
                        }
                        // Field 6 is DAY_OF_YEAR, so the fallback is the window start tomorrow.
                        if (nextSlotMillis <= 0L) {
                            windowStart.add(6, 1);
                            nextSlotMillis = windowStart.getTimeInMillis();
                        }
                        // With a floor of 3 minutes, spaced alarms can't round down to the same
                        // 3-minute boundary and be dropped as duplicates.
                        if (interval < 180000L) {
                            interval = 180000L;
                        }
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(nextSlotMillis);
                        int sdk = Build.VERSION.SDK_INT;
                        // AlarmManager.cancelAll exists only from API 34 and clears this app's
                        // alarms before new ones are set.
                        if (sdk >= 34)
                            alarmManager.cancelAll();
                        // The loop runs for indices 0 through this value, so it makes 16 alarms
                        // below API 29 and 31 from API 29 on.
                        int maxAlarmsPerBurst = sdk < 29 ? 15 : 30;
                        long lastTriggerAt = 0L;
                        int alarmIndex = 0;
                        while (alarmIndex <= maxAlarmsPerBurst) {
                            // Request codes start at 1 and are fixed per index; with
                            // FLAG_CANCEL_CURRENT, each rerun replaces the pending intent with the
                            // same code.
                            int requestId = alarmIndex + 1;
                            Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
                            intent.putExtra("id", requestId);
                            long alarmTriggerTime;
                            // Indices 0-10 step by interval from the next slot and may pass the
                            // window end. With slot 16:20 and 4h40m, index 1 is 21:00 and index 2
                            // is 01:40 the next day. Each later index adds one day to the next
                            // slot.
                            if (alarmIndex <= 10) {
                                alarmTriggerTime = nextSlotMillis + (alarmIndex * interval);
                            } else {
                                calendar.add(6, 1);
                                alarmTriggerTime = calendar.getTimeInMillis();
                            }
                            // Round down to a 3-minute boundary
                            long alarmTriggerTimeRounded = ((alarmTriggerTime / 180000) * 180000);
                            // FLAG_CANCEL_CURRENT | FLAG_IMMUTABLE
                            PendingIntent pending = PendingIntent.getBroadcast(context.getApplicationContext(), requestId, intent, 335544320);
                            // Skips a trigger that equals the one just handled.
                            if (lastTriggerAt != alarmTriggerTimeRounded) {
                                if (alarmTriggerTimeRounded > nowMillis) {
                                    long timeAhead = alarmTriggerTimeRounded - nowMillis;
                                    // Only alarms at least 120 seconds ahead are set; an exception
                                    // from AlarmManager is ignored so the rest of the burst still
                                    // runs.
                                    if (timeAhead / 1000 >= 120) {
                                        try {
                                            // Type 0 is RTC_WAKEUP, so the time is wall-clock
                                            // milliseconds.
                                            alarmManager.setAndAllowWhileIdle(0, alarmTriggerTimeRounded, pending);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                // Updated even when the alarm was too near to set.
                                lastTriggerAt = alarmTriggerTimeRounded;
                            }
                            alarmIndex++;
                        }
                        // Written only after scheduling; the throttle check at the top compares
                        // against this time.
                        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putLong("TIME_RecurringAlarm", System.currentTimeMillis());
                        editor.apply();
                    }
                }
                break;
            }
        }
    }
}
