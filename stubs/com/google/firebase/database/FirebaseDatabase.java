// Stand-in for the Firebase Realtime Database client, which no registry here serves: one in-memory
// tree for the process, with only the members that the app calls. Listeners are called back on the
// main looper, first with the data as it is, then on each change below their path, until removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private Object root;
    private final List<Query.Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Path.parse(path));
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return Path.copy(node);
    }

    synchronized void write(List<String> path, Object value) {
        root = Path.put(root, path, 0, Path.normalize(value));
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            Object now = read(registration.path);
            if (!Objects.equals(now, registration.last)) {
                registration.deliver(now);
            }
        }
    }

    synchronized void register(Query.Registration registration, boolean keep) {
        if (keep) {
            registrations.add(registration);
        }
        registration.deliver(read(registration.path));
    }

    synchronized void unregister(List<String> path, Object listener) {
        for (Query.Registration registration : registrations) {
            registration.cancelled |= registration.listener() == listener && registration.path.equals(path);
        }
        registrations.removeIf(registration -> registration.cancelled);
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    static Map<String, Object> newNode() {
        return new HashMap<>();
    }
}
