/*
 * Runnable that, for kind 0, uploads a multi-line error message to Firebase Realtime Database with
 * one child per non-empty line, and does nothing for any other kind. Uploads are throttled through
 * two static fields on ImageLoader, sendCount and lastSendTime, which every instance reads and
 * updates, so the limit is shared by all reports in the process. Each record is stored under the
 * app version, then the third slot, an optional category, the date, and a time-and-device key.
 * Both constructors fill the same slots and differ only in argument order.
 */
package app.background;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Runnable whose four untyped fields are read according to kind, and each case casts them to
 * different types. A constructor and the case it feeds must agree on which slot holds what. Only
 * kind 0 (the error report) is built by the app.
 */
public final class MultiTask implements Runnable {
    /**
     * For kind 0, first is the Context, second the message, third the key under the version root,
     * and fourth the category, where empty means none.
     */
    public final int kind;
    public final Object first;
    public final Object fourth;
    public final Object second;
    public final Object third;

    /**
     * Fills the same four slots as the constructor below, but takes them in the order third,
     * first, fourth, second.
     */
    public MultiTask(Object third, Object first, Object fourth, Object second, int kind, boolean reordered) {
        this.kind = kind;
        this.first = first;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
    }

    public MultiTask(Object first, Object fourth, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
    }

    public final void run() {
        Object second = this.second;
        Object fourth = this.fourth;
        Object third = this.third;
        Object first = this.first;
        switch (this.kind) {
            case 0: {
                String message = (String) second;
                // A null or empty message sends nothing and leaves the throttle counters
                // untouched.
                if (message != null && !message.equals("")) {
                    Context context = (Context) first;
                    // A null context also skips the upload, because the context supplies the app
                    // version and, when it is an Activity, its class name.
                    if (context != null) {
                        long count = ImageLoader.sendCount;
                        // throttle how many reports are sent and how often
                        if (count <= 12) {
                            // Integer division drops the milliseconds, so 4,999 ms since the last
                            // send counts as 4 seconds and the report is skipped. A skipped report
                            // is dropped, not queued.
                            long minSeconds = 5;
                            if ((System.currentTimeMillis() - ImageLoader.lastSendTime) / 1000 >= minSeconds) {
                                // Both counters change before any write starts, so a write that
                                // later fails still uses up a slot.
                                ImageLoader.lastSendTime = System.currentTimeMillis();
                                ImageLoader.sendCount = count + 1;
                                if (context instanceof Activity) {
                                    message = ((Activity) context).getLocalClassName() + "\n" + message;
                                }
                                // Dots are removed because Realtime Database keys may not contain
                                // '.'; for example, version 2.3.1 becomes root key 231.
                                String root = AppUtils.getAppVersion(context).replace(".", "");
                                com.google.firebase.database.DatabaseReference node = com.google.firebase.database.FirebaseDatabase.getInstance().getReference(root).child((String) third);
                                String category = (String) fourth;
                                // The fourth slot must not be null. An empty string adds no level,
                                // and any other value adds one sanitized key.
                                if (!category.equals("")) {
                                    node = node.child(ImageLoader.sanitizeName(category));
                                }
                                String[] lines = message.split("\n");
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                Calendar calendar = Calendar.getInstance();
                                String date;
                                try {
                                    date = dateFormat.format(calendar.getTime());
                                } catch (Exception unused) {
                                    date = "";
                                }
                                // Milliseconds plus OS release and device name put reports sent in
                                // the same second from different devices under separate keys. The
                                // result is sanitized so it is valid as a key.
                                String timeKey = ImageLoader.sanitizeName(new SimpleDateFormat("HH:mm:ss SSS ", Locale.US).format(new Date())
                                        + "v" + Build.VERSION.RELEASE + " " + AppUtils.getDeviceName());
                                // Only non-empty lines are counted, so lines A, blank, B store A
                                // as 01 and B as 02. Two-digit padding keeps the keys in order up
                                // to 99.
                                int index = 0;
                                for (String line : lines) {
                                    if (!line.equals("")) {
                                        index++;
                                        // Each line is a separate asynchronous write, and its
                                        // outcome is ignored by the listener.
                                        node.child(date).child(timeKey).child(String.format(Locale.US, "%02d", new Object[]{Integer.valueOf(index)})).setValue(line, new EmptyDatabaseListener());
                                    }
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
