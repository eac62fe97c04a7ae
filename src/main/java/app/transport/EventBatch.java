/*
 * Immutable holder of a named list of items. The list reference is stored as passed, so later
 * changes made by the caller show through.
 */
package app.transport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventBatch {

    public static final int NO_EVENT;

    public final String name;
    public final List items;

    static {
        NO_EVENT = 0;
        Collections.unmodifiableList(new ArrayList());
    }

    public EventBatch(String name, List items) {
        this.name = name;
        this.items = items;
    }
}
