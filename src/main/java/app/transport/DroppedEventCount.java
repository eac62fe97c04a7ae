/*
 * Immutable pair of how many log events were dropped and the LogEventDropped$Reason for the drop;
 * both fields are set once in the constructor.
 */
package app.transport;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped$Reason;

public final class DroppedEventCount {

    public final long eventCount;
    public final LogEventDropped$Reason reason;

    static {
        LogEventDropped$Reason reason_empty = LogEventDropped$Reason.REASON_UNKNOWN;
    }

    public DroppedEventCount(long eventCount, LogEventDropped$Reason reason) {
        this.eventCount = eventCount;
        this.reason = reason;
    }
}
