// Stand-in for com.google.firebase:firebase-database (not served): FirebaseDatabase keeps every
// value written through its references in memory, by path, for the life of the process.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Map<String, Object> values = new LinkedHashMap<>();

    private FirebaseDatabase() {
    }

    /**
     * Needs no initialized FirebaseApp here, unlike Firebase, which throws when none exists.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
