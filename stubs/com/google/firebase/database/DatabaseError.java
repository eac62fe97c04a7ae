package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's error type (see FirebaseDatabase). The in-process
 * tree never fails a write, so listeners always receive null.
 */
public class DatabaseError {
    private DatabaseError() {
    }
}
