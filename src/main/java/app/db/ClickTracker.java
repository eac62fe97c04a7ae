package app.db;

/**
 * Counts the dialog button clicks that ClickHandler reports.
 */
public final class ClickTracker {
    public static int clicks;

    public static synchronized void track() {
        clicks++;
    }
}
