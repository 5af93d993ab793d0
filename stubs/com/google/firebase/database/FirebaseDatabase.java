/*
 * Replacement for the Firebase Realtime Database client, which is not served here and whose server
 * can't be reached: the database is read from a JSON file in the shape of a Realtime Database
 * export, named by the system property "firebase.database.file" (default stubs/database.json).
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        // A new object each call, not the client's single default instance.
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
