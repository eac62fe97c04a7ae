package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Notification-channel and receiver helpers: the reminder channel "channel_alarm" that
 * AlarmReceiverBase posts to, its lookup for AppUtils.isNotificationEnabled, and receiver
 * registration with the export flag that API 33 requires.
 */
public final class NotificationChannelFactory {
    public static final String CHANNEL_ID = "channel_alarm";

    private NotificationChannelFactory() {
    }

    /** The reminder channel under the given user-visible name (API 26 and later). */
    public static NotificationChannel create(String name) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(true);
        return channel;
    }

    /** The reminder channel, or null when the manager is null, the API is below 26 or it is not created yet. */
    public static NotificationChannel getChannel(NotificationManager manager) {
        if (manager == null || Build.VERSION.SDK_INT < 26) return null;
        return manager.getNotificationChannel(CHANNEL_ID);
    }

    /** Registers a receiver for system broadcasts; from API 33 it is marked not exported. */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
