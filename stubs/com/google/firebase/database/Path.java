// Part of the Firebase Realtime Database stand-in (see FirebaseDatabase): paths, keys and values.
package com.google.firebase.database;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Path {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandom = new int[12];

    // The database's order of keys: keys that are 32-bit integers first, by value, then the others
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private Path() {
    }

    static List<String> parse(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            if (key.matches(".*[.#$\\[\\]].*")) {
                // A path with these characters raises IllegalArgumentException here, while the
                // real client raises DatabaseException with the same message.
                throw new IllegalArgumentException("Invalid Firebase Database path: " + path
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            keys.add(key);
        }
        return keys;
    }

    static List<String> join(List<String> path, String child) {
        List<String> keys = new ArrayList<>(path);
        keys.addAll(parse(child));
        return keys;
    }

    // A time-ordered unique key: 8 characters of the time, then 12 random ones, counted up within one millisecond
    static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        } else {
            for (int i = 0; i < 12; i++) lastRandom[i] = RANDOM.nextInt(64);
        }
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now >>>= 6) key[i] = PUSH_CHARS.charAt((int) (now % 64));
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(key);
    }

    // Numbers are kept as Long (or Double), lists as nodes keyed 0, 1, ...; empty nodes don't exist
    static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof List) {
            Map<String, Object> node = FirebaseDatabase.newNode();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) node.put(String.valueOf(i), normalize(list.get(i)));
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Map) {
            Map<String, Object> node = FirebaseDatabase.newNode();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(entry.getKey());
                // Keys that are empty, contain '/' or hold a forbidden character fail here with
                // IllegalArgumentException, where the real client throws DatabaseException.
                if (parse(key).size() != 1) throw new IllegalArgumentException("Invalid key: " + key);
                Object child = normalize(entry.getValue());
                if (child != null) node.put(key, child);
            }
            return node.isEmpty() ? null : node;
        }
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Double) {
            return value;
        }
        // Any other class, such as a plain object with getters or public fields, is refused here,
        // while the real client turns such an object into a node of its properties.
        throw new IllegalArgumentException("Unsupported value: " + value.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : FirebaseDatabase.newNode();
        Object child = put(map.get(path.get(depth)), path, depth + 1, value);
        if (child == null) {
            map.remove(path.get(depth));
        } else {
            map.put(path.get(depth), child);
        }
        return map.isEmpty() ? null : map;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = FirebaseDatabase.newNode();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            map.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }

    static List<String> sortedKeys(Map<?, ?> node) {
        String[] keys = node.keySet().toArray(new String[0]);
        Arrays.sort(keys, KEY_ORDER);
        return Arrays.asList(keys);
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }
}
