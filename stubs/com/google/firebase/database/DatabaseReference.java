/* Replacement for the Firebase Realtime Database client: a path in the JSON database file. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Calls the listener back on the main thread with the snapshot of this path, as the client does. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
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
}
