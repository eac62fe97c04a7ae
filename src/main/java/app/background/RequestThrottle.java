package app.background;

import android.content.Context;

/**
 * App-wide settings singleton: ad and translation throttle times, the UK-accent choice and the
 * purchase flag. Also reached as WordTile by older callers (TtsHelper, AppUtils).
 * purchased stays false unless a real purchase sets it.
 */
public final class RequestThrottle {
    private static RequestThrottle instance;

    /** Time of the last house-ad popup or interstitial shown, and the minimum gap between two. */
    public long lastShownTime = 0L;
    public long interval = 180000L;
    /** Times of the last empty reply from each translation source. */
    public long lastGoogleFailure = 0L;
    public long lastMyMemoryFailure = 0L;
    public boolean ukAccent = false;
    public boolean purchased = false;
    /** Database-extraction status shown in debug reports. */
    public int status = 0;

    private RequestThrottle() {
    }

    public static synchronized RequestThrottle getInstance(Context context) {
        if (instance == null) {
            instance = new RequestThrottle();
        }
        return instance;
    }
}
