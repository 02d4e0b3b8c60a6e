// Part of the Firebase Realtime Database stand-in (see FirebaseDatabase): the data at a path, as read.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return Path.copy(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        if (value == null || type.isInstance(value)) {
            return (T) getValue();
        }
        if (value instanceof Number && type == Integer.class) {
            return (T) Integer.valueOf(((Number) value).intValue());
        }
        if (value instanceof Number && type == Long.class) {
            return (T) Long.valueOf(((Number) value).longValue());
        }
        if (value instanceof Number && type == Double.class) {
            return (T) Double.valueOf(((Number) value).doubleValue());
        }
        // Any other target type throws in this stub, including a class with fields, which the real
        // Firebase SDK maps from a stored map through its getters, setters or public fields.
        throw new IllegalStateException("Failed to convert value of type "
                + value.getClass().getName() + " to " + type.getSimpleName());
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        List<String> keys = Path.parse(path);
        Object node = value;
        for (String child : keys) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(child) : null;
        }
        return new DataSnapshot(keys.isEmpty() ? key : keys.get(keys.size() - 1), node);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            Map<?, ?> node = (Map<?, ?>) value;
            for (String child : Path.sortedKeys(node)) {
                children.add(new DataSnapshot(child, node.get(child)));
            }
        }
        return children;
    }
}
