/*
 * Immutable pairing of a payload with a required datatransport Priority, compared, hashed and
 * printed field by field. A null priority fails at construction, while the payload is not checked.
 * hashCode multiplies by 1000003 once per field and XORs in the payload and priority hashes, then
 * applies a final multiply.
 */
package app.transport2;

import com.google.android.datatransport.Priority;

public final class PrioritizedEvent {
    public final Object payload;
    public final Priority priority;

    public PrioritizedEvent(Object payload, Priority priority) {
        this.payload = payload;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof PrioritizedEvent) {
            PrioritizedEvent that = (PrioritizedEvent) object;
            // Payloads compare with their own equals, and priorities must match too.
            return this.payload.equals(that.payload) &&
                    this.priority.equals(that.priority);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The always-null fields add nothing but the multiplications.
        int hash = 1;
        hash *= 1000003;
        hash *= 1000003;
        hash ^= payload.hashCode();
        hash *= 1000003;
        hash ^= priority.hashCode();
        hash *= -721379959;

        return hash;
    }

    @Override
    public final String toString() {
        // Prints the unset fields as fixed null text alongside payload and priority.
        return "Event{code=null, payload=" + payload +
                ", priority=" + priority +
                ", productData=null, eventContext=null}";
    }
}
