/* Replacement for the Firebase Realtime Database client: a path in the JSON database file. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {
    private final String path;
    private final Set<ValueEventListener> listeners = new HashSet<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Calls the listener back on the main thread with the snapshot of this path, as the client does. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        // Fires once per add; the client also calls again on each later change.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!listeners.contains(listener)) {
                return;
            }
            Object value;
            try {
                String file = System.getProperty("firebase.database.file", "stubs/database.json");
                value = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
                for (String key : path.split("/")) {
                    value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
                }
            } catch (Exception e) {
                listener.onCancelled(new DatabaseError("Can't read the database: " + e));
                return;
            }
            listener.onDataChange(new DataSnapshot(value));
        });
        return listener;
    }

    /** Stops the calls to the listener, a pending one too. */
    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
