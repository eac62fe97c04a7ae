/*
 * Wraps a single TimeWindow, which LogRequest carries as its source.
 */
package app.transport;

public final class TimeWindowHolder {

    public final TimeWindow timeWindow;

    public TimeWindowHolder(TimeWindow timeWindow) {
        this.timeWindow = timeWindow;
    }
}
