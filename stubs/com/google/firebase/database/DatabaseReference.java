package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's reference (see FirebaseDatabase): a slash-separated
 * path into the in-process tree. Keys may not contain '.', '#', '$', '[' or ']', as in the real
 * database.
 */
public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        StringBuilder full = new StringBuilder(path);
        for (String key : pathString.split("/")) {
            if (key.isEmpty()) continue;
            for (char c : key.toCharArray()) {
                if (".#$[]".indexOf(c) >= 0) {
                    throw new DatabaseException("Invalid Firebase Database path: " + pathString);
                }
            }
            if (full.length() > 0) full.append('/');
            full.append(key);
        }
        return new DatabaseReference(database, full.toString());
    }

    /** Stores the value at this path (null removes it) and then tells the listener, if any. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value, CompletionListener listener) {
        synchronized (database.root) {
            Map<String, Object> node = database.root;
            String[] keys = path.isEmpty() ? new String[0] : path.split("/");
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (keys.length == 0) {
                database.root.clear();
            } else if (value == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], value);
            }
        }
        if (listener != null) {
            listener.onComplete(null, this);
        }
    }

    /** The value stored at this path (a Map for inner nodes), or null when nothing is there. */
    @SuppressWarnings("unchecked")
    public Object getValue() {
        synchronized (database.root) {
            Object node = database.root;
            if (path.isEmpty()) return node;
            for (String key : path.split("/")) {
                if (!(node instanceof Map)) return null;
                node = ((Map<String, Object>) node).get(key);
            }
            return node;
        }
    }
}
