/*
 * Static wrappers around newer framework calls: a cast to the back-callback type, a typed read of
 * a Messenger extra, back-callback registration on a dispatcher, and the ordinals of four
 * hour-cycle constants.
 */
package app.crashlytics;

import android.content.Intent;
import android.icu.text.DateFormat;
import android.os.Messenger;
import android.os.Parcelable;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class AndroidApiCompat {

    public static OnBackInvokedCallback toBackCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static Object getClientCallbackMessenger(Intent intent) {
        // The typed overload returns null when no extra with this key is present.
        Parcelable parcelableExtra = intent.getParcelableExtra("ClientCallbackMessenger",
                Messenger.class);
        return parcelableExtra;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher,
            androidx.appcompat.app.c callback) {
        // The first argument is the callback's priority; the dispatcher invokes higher-priority
        // callbacks first.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static int getHourCycle11() {
        // Returns the enum's ordinal, so the value follows the constant's declared position in
        // HourCycle, not a fixed number.
        return DateFormat.HourCycle.HOUR_CYCLE_11.ordinal();
    }

    public static int getHourCycle12() {
        return DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
    }

    public static int getHourCycle23() {
        return DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
    }

    public static int getHourCycle24() {
        return DateFormat.HourCycle.HOUR_CYCLE_24.ordinal();
    }
}
