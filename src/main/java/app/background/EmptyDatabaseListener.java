/*
 * Realtime Database completion listener whose callback ignores both the error and the reference,
 * so a finished write, failed or not, triggers nothing.
 */
package app.background;

public final class EmptyDatabaseListener implements com.google.firebase.database.DatabaseReference.CompletionListener {
    public final void onComplete(com.google.firebase.database.DatabaseError error, com.google.firebase.database.DatabaseReference ref) {
    }
}
