/*
 * Immutable value that bundles client info, a list of events, a TimeWindowHolder source and a
 * log-source string. The events list is kept by reference rather than copied, and nothing checks
 * any field for null.
 */
package app.transport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogRequest {

    public static final int NO_SHEET;

    public final ClientInfo clientInfo;
    public final List events;
    public final TimeWindowHolder source;
    public final String logSource;

    static {
        NO_SHEET = 0;
        Collections.unmodifiableList(new ArrayList());
    }

    public LogRequest(ClientInfo clientInfo, List events, TimeWindowHolder source, String logSource) {
        this.clientInfo = clientInfo;
        this.events = events;
        this.source = source;
        this.logSource = logSource;
    }
}
