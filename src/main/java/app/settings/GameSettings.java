package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences in "MY_REF": game sound, music and vibration, game records, the
 * difficult-word auto-add flag and the reminder window and weekdays that the settings screen,
 * AlarmReceiverBase and TaskRunnable read (defaults 7:00 to 21:00, every weekday on).
 */
public final class GameSettings {

    private GameSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static boolean isSoundEnabled(Context context) {
        return prefs(context).getBoolean("SOUND_STATE", true);
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        putBoolean(context, "SOUND_STATE", enabled);
    }

    public static boolean isMusicEnabled(Context context) {
        return prefs(context).getBoolean("MUSIC_STATE", true);
    }

    public static void setMusicEnabled(Context context, boolean enabled) {
        putBoolean(context, "MUSIC_STATE", enabled);
    }

    public static boolean isVibrationEnabled(Context context) {
        return prefs(context).getBoolean("VIBRATION_STATE", true);
    }

    public static void setVibrationEnabled(Context context, boolean enabled) {
        putBoolean(context, "VIBRATION_STATE", enabled);
    }

    /** The key ModeTextWatcher and GamePracticeActivity read directly. */
    public static boolean isAutoAddEnabled(Context context) {
        return prefs(context).getBoolean("AutoAddDifficultWord", true);
    }

    public static void setAutoAddEnabled(Context context, boolean enabled) {
        putBoolean(context, "AutoAddDifficultWord", enabled);
    }

    /** Record of GameRensaRoActivity (menu code 12), shown by GameRecordFragment as the coins row. */
    public static int getRecord(Context context) {
        return prefs(context).getInt("COINS_RECORD", 0);
    }

    public static void saveRecord(Context context, int score) {
        putInt(context, "COINS_RECORD", score);
    }

    /** Record of the third frog game, read directly under the same key by its callers. */
    public static void saveGame3Record(Context context, int score) {
        putInt(context, "FROG_GAME3_RECORD", score);
    }

    /** Best score of the new frog game (NewFrogActivity). */
    public static int getBestScore(Context context) {
        return prefs(context).getInt("FROG_GAME_RECORD", 0);
    }

    public static void setBestScore(Context context, int score) {
        putInt(context, "FROG_GAME_RECORD", score);
    }

    public static int getCoins(Context context) {
        return getRecord(context);
    }

    /** Reminder weekdays, index 0 Monday to 6 Sunday, as AlarmReceiverBase reads them. */
    public static boolean[] getRemindDays(Context context) {
        boolean[] days = new boolean[7];
        for (int i = 0; i < days.length; i++) {
            days[i] = prefs(context).getBoolean("DATE_REMIND_IN_WEEK_" + i, true);
        }
        return days;
    }

    public static void setRemindDays(Context context, boolean[] days) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (int i = 0; i < days.length; i++) {
            editor.putBoolean("DATE_REMIND_IN_WEEK_" + i, days[i]);
        }
        editor.commit();
    }

    public static int getStartHour(Context context) {
        return prefs(context).getInt("TIME_START_HOUR", 7);
    }

    public static int getEndHour(Context context) {
        return prefs(context).getInt("TIME_END_HOUR", 21);
    }
}
