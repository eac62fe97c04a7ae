/*
 * Pair of start and end long values, stored as given with no check on their order.
 */
package app.transport;

public final class TimeWindow {

    public final long startMillis;
    public final long endMillis;

    public TimeWindow(long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }
}
