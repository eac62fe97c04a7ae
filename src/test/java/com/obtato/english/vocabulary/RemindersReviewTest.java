/*
 * Runs the app's reminder scheduling, notifications and review screens in Robolectric, sharing
 * state with the app through the preference file MY_REF. Tests drive the code through clicks,
 * direct calls to TaskRunnable and AlarmReceiver, and fired alarms. Each test first writes the
 * preference keys it needs, mostly through remindAllDay, and stores reminder words with addRemind.
 * It then checks scheduled alarms, posted notifications or stored values. Work that ends on a
 * background thread is awaited with waitFor, which runs the main looper in real-time steps, while
 * idle only advances the looper's clock. TIME_RecurringAlarm serves as the stamp of the last
 * scheduling pass, and alarmTime finds single alarms by their id extra.
 */
package com.obtato.english.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.background.TaskRunnable;
import app.db.AppDatabase;
import com.libs.ReviewActivityApp;
import com.libs.SettingReviewActivity;
import com.libs.SettingSpeakingConversationActivity;
import com.libs.entry.GameWordEntry;
import com.obtato.english.vocabulary.entry.EntryProPlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Settings, daily reminders, flash-card review and the review / speaking settings. */
@RunWith(RobolectricTestRunner.class)
public class RemindersReviewTest {

    /**
     * Robolectric gives each test a fresh application, so setUp fetches the context, preferences
     * and alarm service again before every test.
     */
    private Context ctx;
    private SharedPreferences prefs;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // MY_REF is the file whose keys (TIME_START_HOUR, NOTIFY_STATE_REMIND, ReviewSettingName
        // and others) both the app and these tests read and write.
        prefs = ctx.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    }

    // ---- jobs ----

    @Test
    public void settingsFromMainMenuSetTimesADayThatClosingSchedules() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(ctx, MainActivity.class)).setup().get();
        // the start schedules the reminders 2 s after Main opens
        idle(2500);
        // idle(2500) moves the clock past the 2 s delay, but the pass writes its stamp from
        // another thread, so the test polls until the stamp is nonzero and keeps it to tell the
        // later pass apart.
        waitFor(() -> prefs.getLong("TIME_RecurringAlarm", 0) != 0);
        long startPass = prefs.getLong("TIME_RecurringAlarm", 0);

        // Robolectric only records activity starts, so the recorded intent is built into a real
        // SettingActivity by hand.
        main.findViewById(R.id.delete_view).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        settings.findViewById(R.id.timeRangeLayout).performClick();
        // Index 2, the third item of the time-range dialog, sets the day count to 3.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("3", ((TextView) settings.findViewById(R.id.dayCountText)).getText().toString());

        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Closing through the Home item starts a new pass, which must leave a stamp later than
        // startPass. The 14 h window split into 4 gaps gives 3.5 h, which is 12,600,000 ms between
        // the alarms with ids 2 and 3.
        waitFor(() -> prefs.getLong("TIME_RecurringAlarm", 0) > startPass);
        // 07:00-21:00 in 3 + 1 gaps: the spaced alarms (ids 1-11) lie 3.5 h apart
        assertEquals(12_600_000L, alarmTime(3) - alarmTime(2));
    }

    @Test
    public void alarmPostsTheNextReminderWordThatOpensMainOnFavourites() throws Exception {
        // Allowing reminders all day makes the notification independent of the hour the test runs.
        remindAllDay();
        addRemind(501, "apple", "qua tao", "n");
        // A pass with the skip flag false schedules the alarms. The first one is fired as the
        // system would fire it, and idle(100) lets the receiver post.
        new TaskRunnable(0, ctx, false).run();
        ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarms).getScheduledAlarms().get(0);
        shadowOf(alarms).fireAlarm(first);
        idle(100);

        // The title joins word, pronunciation and word type in parentheses, so apple with pro ap
        // and type n gives "apple ap (n)"; the text is the meaning.
        Notification n = onlyNotification();
        assertEquals("apple ap (n)", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("qua tao", n.extras.getString(Notification.EXTRA_TEXT));
        // The content PendingIntent can carry several intents, and the last one is the screen that
        // opens.
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        Intent open = opens[opens.length - 1];
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Main opened from that intent selects pager page index 1 instead of the first page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void reviewPagesThroughItsEntriesAtTheSpeedSetInItsSettings() throws Exception {
        // Three entries give an adapter count of 3, and the label reads current index plus one
        // over the count.
        Intent intent = new Intent(ctx, ReviewActivityApp.class);
        intent.putExtra("entries", words("apple", "book", "cat"));
        intent.putExtra("title", "Lesson 1");
        ReviewActivityApp review = Robolectric.buildActivity(ReviewActivityApp.class, intent).setup().get();
        assertEquals(3, review.viewPager.getAdapter().getCount());
        assertEquals("1 / 3", review.positionView.getText().toString());
        // Each page view is tagged with its position, so tag 0 finds the first card and its
        // revname text.
        assertEquals("apple", ((TextView) review.viewPager.findViewWithTag(0).findViewById(R.id.revname)).getText().toString());

        // the settings button opens the review settings; the speed row's first choice is 2 s
        review.findViewById(R.id.play).performClick();
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(SettingReviewActivity.class.getName(), next.getComponent().getClassName());
        SettingReviewActivity settings = Robolectric.buildActivity(SettingReviewActivity.class, next).setup().get();
        // The choice is saved off the main thread. The test waits for the ReviewSettingName key,
        // then calls refreshSettings so the label is redrawn.
        settings.findViewById(R.id.rowName).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> prefs.contains("ReviewSettingName"));
        settings.refreshSettings();
        assertEquals("2 seconds", ((TextView) settings.findViewById(R.id.name)).getText().toString());

        // 1900 ms and 2100 ms bracket the 2 s step: the pager is still on card 0 just before it
        // and on card 1 just after.
        review.findViewById(R.id.auto_play).performClick();
        idle(1900);
        assertEquals(0, review.viewPager.getCurrentItem());
        idle(200);
        assertEquals(1, review.viewPager.getCurrentItem());
        assertEquals("2 / 3", review.positionView.getText().toString());
    }

    @Test
    public void speakingSettingsStoreThePersonPickedFromThePersonsPassed() {
        Intent intent = new Intent(ctx, SettingSpeakingConversationActivity.class);
        intent.putExtra("persons", new String[]{"Anna", "Ben"});
        SettingSpeakingConversationActivity s = Robolectric.buildActivity(SettingSpeakingConversationActivity.class, intent).setup().get();
        // With no SpeakingSettingPerson stored, the label shows the first passed name. Picking
        // index 1 stores 1 and shows the second name.
        assertEquals("Anna", ((TextView) s.findViewById(R.id.voice)).getText().toString());
        s.findViewById(R.id.rowVoice).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, prefs.getInt("SpeakingSettingPerson", 0));
        assertEquals("Ben", ((TextView) s.findViewById(R.id.voice)).getText().toString());
    }

    // ---- rules ----

    @Test
    public void notifyLastIdStepsThroughTheRemindersAndWraps() {
        // Each onReceive posts the reminder after the last one shown. cancelAll between calls
        // keeps onlyNotification's one-notification check valid. With an empty word type the title
        // is the bare word, even though apple has pro ap set.
        remindAllDay();
        addRemind(501, "apple", "qua tao", "");
        addRemind(502, "book", "quyen sach", "");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            new com.obtato.english.vocabulary.receiver.AlarmReceiver().onReceive(ctx, new Intent());
            shown.add(onlyNotification().extras.getString(Notification.EXTRA_TITLE));
            ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
        // Two reminders and three calls give 501, 502 and then 501 again. NOTIFY_LAST_ID ends at
        // 1, not at an item id such as 501.
        assertEquals(List.of("apple", "book", "apple"), shown);
        assertEquals(1, prefs.getInt("NOTIFY_LAST_ID", -1));
    }

    @Test
    public void noReminderOutsideTheWindowOnAnOffWeekdayOrWithNotifyOff() {
        // Each case starts from remindAllDay and turns off exactly one condition, so a posted
        // notification points at that one condition.
        addRemind(501, "apple", "qua tao", "");
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7. Adding 5 and taking mod 7 maps Monday (2)
        // to 0 and Sunday (1) to 6.
        Calendar now = Calendar.getInstance();
        // weekday index 0 is Monday, 6 Sunday
        String today = "DATE_REMIND_IN_WEEK_" + ((now.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        String[][] offs = {{"window"}, {"weekday"}, {"notify"}};
        for (String[] off : offs) {
            remindAllDay();
            SharedPreferences.Editor e = prefs.edit();
            if (off[0].equals("window")) {
                // The window starts one hour after now, so at 10:xx it is 11-23. At 23:xx there is
                // no later hour, so 0-22 leaves now after the window.
                int h = now.get(Calendar.HOUR_OF_DAY);
                e.putInt("TIME_START_HOUR", h == 23 ? 0 : h + 1).putInt("TIME_END_HOUR", h == 23 ? 22 : 23);
            } else if (off[0].equals("weekday")) {
                e.putBoolean(today, false);
            } else {
                e.putBoolean("NOTIFY_STATE_REMIND", false);
            }
            e.commit();
            new com.obtato.english.vocabulary.receiver.AlarmReceiver().onReceive(ctx, new Intent());
            // The case name is the assertion message, so a failure names the condition that still
            // let a notification through.
            assertEquals(off[0], 0, shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        }
        // notify off also schedules nothing
        new TaskRunnable(0, ctx, false).run();
        // NOTIFY_STATE_REMIND is still false from the last case, so this pass runs with notify
        // off.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void schedulingIsSkippedWithinSixHoursOfTheLastPassWhenAsked() {
        // Six hours is 21,600,000 ms, and each run backdates the stamp by r[0]. A stamp 2 minutes
        // old with skip asked is left alone, while the same age without skip runs. 21,500,000 ms
        // is 100 s short of six hours and skips; 21,700,000 ms is 100 s past and runs. An
        // unchanged stamp means the pass skipped.
        long now = System.currentTimeMillis();
        String[][] runs = {{"120000", "true", "skip"}, {"120000", "false", "run"}, {"21500000", "true", "skip"}, {"21700000", "true", "run"}};
        for (String[] r : runs) {
            long stamp = now - Long.parseLong(r[0]);
            prefs.edit().putLong("TIME_RecurringAlarm", stamp).commit();
            new TaskRunnable(0, ctx, Boolean.parseBoolean(r[1])).run();
            assertEquals(r[0] + " " + r[1], r[2].equals("skip"), prefs.getLong("TIME_RecurringAlarm", 0) == stamp);
        }
        // The runs that went ahead scheduled more than ten alarms.
        assertTrue(shadowOf(alarms).getScheduledAlarms().size() > 10);
    }

    @Test
    public void theFirstAlarmIsTodaysStartBeforeTheWindowAndTomorrowsAfterIt() {
        boolean over = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 1;
        int start = over ? 0 : 23;
        // Equal start and end hours with end minute 30 make a window from start:00 to start:30.
        // From 01:00 on, today's 00:00-00:30 window is over, so alarm id 1 falls tomorrow at
        // 00:00. During hour 0 the 23:00 window is still ahead, so the alarm falls today.
        prefs.edit().putInt("TIME_START_HOUR", start).putInt("TIME_END_HOUR", start).putInt("TIME_END_MINUTE", 30).commit();
        new TaskRunnable(0, ctx, false).run();
        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.HOUR_OF_DAY, start);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        if (over) expected.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(expected.getTimeInMillis(), alarmTime(1));
    }

    @Test
    public void bootReachesTheReceiverWhichReschedulesWithoutANotification() throws Exception {
        remindAllDay();
        addRemind(501, "apple", "qua tao", "");
        // The broadcast is limited to the app's package so its own receiver gets it. Rescheduling
        // finishes off the main thread, hence waitFor, and a boot posts no notification.
        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(ctx.getPackageName()));
        waitFor(() -> prefs.getLong("TIME_RecurringAlarm", 0) != 0);
        assertTrue(shadowOf(alarms).getScheduledAlarms().size() > 10);
        assertEquals(0, shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void autoPlayStopsOnUnpluggedHeadphonesAndOnTheCloseTimer() {
        // repeat on, 6 s a card, close after 5 minutes
        prefs.edit().putBoolean("ReviewSettingAutoRepeat", true).putInt("ReviewSettingName", 4).putInt("ReviewSettingTimeOff", 1).commit();
        Intent intent = new Intent(ctx, ReviewActivityApp.class);
        intent.putExtra("entries", words("apple", "book"));
        ReviewActivityApp review = Robolectric.buildActivity(ReviewActivityApp.class, intent).setup().get();
        // The field stopped reads true right after the auto-play click and false once play ends.
        review.findViewById(R.id.auto_play).performClick();
        assertTrue(review.stopped);
        // ACTION_AUDIO_BECOMING_NOISY, which Android sends when headphones are unplugged, ends
        // play. After 7 s, past the 6 s card time, the pager is still on card 0.
        review.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY).setPackage(ctx.getPackageName()));
        idle(100);
        assertFalse(review.stopped);
        idle(7000);
        assertEquals(0, review.viewPager.getCurrentItem());

        // the close timer, counted from when the screen shows, stops a repeating auto play
        assertEquals("5 minutes", review.timerLabel.getText().toString());
        // About 4 min 7 s after the screen showed, the restarted play is still running. One more
        // minute crosses the 5-minute timer and ends it.
        review.findViewById(R.id.auto_play).performClick();
        idle(Duration.ofMinutes(4).toMillis());
        assertTrue(review.stopped);
        idle(Duration.ofMinutes(1).toMillis());
        assertFalse(review.stopped);
    }

    // ---- helpers ----

    private void remindAllDay() {
        // The 00:00-23:59 window covers any hour. Removing all seven weekday keys leaves every day
        // at its default, which the other tests show lets reminders through.
        prefs.edit().putInt("TIME_START_HOUR", 0).putInt("TIME_END_HOUR", 23).putInt("TIME_END_MINUTE", 59)
                .putBoolean("NOTIFY_STATE_REMIND", true).remove("DATE_REMIND_IN_WEEK_0").remove("DATE_REMIND_IN_WEEK_1")
                .remove("DATE_REMIND_IN_WEEK_2").remove("DATE_REMIND_IN_WEEK_3").remove("DATE_REMIND_IN_WEEK_4")
                .remove("DATE_REMIND_IN_WEEK_5").remove("DATE_REMIND_IN_WEEK_6").commit();
    }

    /**
     * Stores one reminder word under itemId through AppDatabase, and fails unless the insert
     * returns a positive value. Only apple gets a pronunciation (ap).
     */
    private void addRemind(int itemId, String word, String mean, String type) {
        EntryProPlay e = new EntryProPlay();
        e.setId(itemId);
        e.setName(word);
        e.setMean(mean);
        e.setPro(word.equals("apple") ? "ap" : "");
        e.setWordType(type);
        assertTrue(new AppDatabase(ctx, 0).addRemind(e) > 0);
    }

    /**
     * Review entries in the given order, each with a meaning built from its name and an empty
     * pronunciation.
     */
    private static ArrayList<GameWordEntry> words(String... names) {
        ArrayList<GameWordEntry> list = new ArrayList<>();
        for (String name : names) {
            GameWordEntry e = new GameWordEntry();
            e.setName(name);
            e.setMean("mean of " + name);
            e.setPro("");
            list.add(e);
        }
        return list;
    }

    /**
     * Fails unless exactly one notification is posted.
     */
    private Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /**
     * Matches the id extra of each alarm's saved intent. 0 is the extra's default, so an alarm
     * without an id never matches a positive requestId.
     */
    private long alarmTime(int requestId) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getIntExtra("id", 0) == requestId) return a.triggerAtTime;
        }
        throw new AssertionError("no alarm " + requestId);
    }

    /**
     * Moves the main looper's clock ahead by ms and runs each task that falls due, without real
     * waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper while a background thread works, at most 5 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of a 20 ms sleep cap the wait near 5 s. idle(0) runs tasks already due, such
        // as results posted back from the background thread.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle(0);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
