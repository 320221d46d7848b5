// Stand-in for com.google.firebase:firebase-database (not served): a DatabaseReference is a path
// in the in-memory FirebaseDatabase; setValue stores the value under that path.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /**
     * Done at once in memory; Firebase's task completes only when the server commits.
     */
    public Task<Void> setValue(Object value) {
        synchronized (database) {
            database.values.put(path, value);
        }
        return Tasks.forResult(null);
    }
}
