package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's exception (see FirebaseDatabase): thrown for an
 * invalid path.
 */
public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
