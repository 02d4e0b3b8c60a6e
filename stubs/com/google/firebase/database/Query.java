// Part of the Firebase Realtime Database stand-in (see FirebaseDatabase): listening at a path.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(new ValueRegistration(listener), true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.register(new ValueRegistration(listener), false);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.register(new ChildRegistration(listener), true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unregister(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unregister(path, listener);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    abstract class Registration {
        final List<String> path = Query.this.path;
        Object last;
        boolean cancelled;

        abstract Object listener();

        // like the client, a removed listener gets none of the calls still queued for it
        void post(Runnable call) {
            database.post(() -> {
                if (!cancelled) {
                    call.run();
                }
            });
        }

        abstract void deliver(Object now);
    }

    private class ValueRegistration extends Registration {
        private final ValueEventListener listener;

        ValueRegistration(ValueEventListener listener) {
            this.listener = listener;
        }

        @Override
        Object listener() {
            return listener;
        }

        @Override
        void deliver(Object now) {
            last = now;
            DataSnapshot snapshot = new DataSnapshot(key(), now);
            post(() -> listener.onDataChange(snapshot));
        }
    }

    private class ChildRegistration extends Registration {
        private final ChildEventListener listener;

        ChildRegistration(ChildEventListener listener) {
            this.listener = listener;
        }

        @Override
        Object listener() {
            return listener;
        }

        @Override
        void deliver(Object now) {
            Map<?, ?> before = last instanceof Map ? (Map<?, ?>) last : Map.of();
            Map<?, ?> after = now instanceof Map ? (Map<?, ?>) now : Map.of();
            last = now;
            for (String key : Path.sortedKeys(before)) {
                if (!after.containsKey(key)) {
                    DataSnapshot removed = new DataSnapshot(key, before.get(key));
                    post(() -> listener.onChildRemoved(removed));
                }
            }
            String previous = null;
            // Added and changed calls go out interleaved in key order here, whereas for one update
            // the real client sends every onChildRemoved, then every onChildAdded, then every
            // onChildChanged call.
            for (String key : Path.sortedKeys(after)) {
                DataSnapshot child = new DataSnapshot(key, after.get(key));
                String previousKey = previous;
                if (!before.containsKey(key)) {
                    post(() -> listener.onChildAdded(child, previousKey));
                } else if (!Objects.equals(before.get(key), after.get(key))) {
                    post(() -> listener.onChildChanged(child, previousKey));
                }
                previous = key;
            }
        }
    }
}
