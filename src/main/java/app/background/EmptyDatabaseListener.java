package app.background;

/**
 * Completion listener that ignores every write result, errors included.
 */
public final class EmptyDatabaseListener implements com.google.firebase.database.m_2 {
    public final void a(com.google.firebase.database.f error) {
    }
}
