// Part of the Firebase Realtime Database stand-in (see FirebaseDatabase): a place in the tree to write.
package com.google.firebase.database;

import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, Path.join(path, pathString));
    }

    public DatabaseReference push() {
        return child(Path.pushKey());
    }

    public void setValue(Object value) {
        database.write(path, value);
    }
}
