/*
 * Stand-in for Firebase's Realtime Database (no Firebase artifact is served here): a working
 * in-memory tree. It starts empty; writes and listener calls happen later on the main thread.
 */
package com.google.firebase.database;

import com.google.firebase.MainThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Object[]> listeners = new ArrayList<>();
    private long pushes;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** A key that sorts after every key pushed before it. */
    String pushKey() {
        // A counter gives keys such as -000000000000001, where Firebase's push ids are 20
        // characters built from the time and random characters.
        return String.format("-%015d", ++pushes);
    }

    /** The value listener gets the node's value now, then after every change at or below it. */
    void listen(String path, ValueEventListener listener) {
        listeners.add(new Object[] {path, listener});
        MainThread.post(() -> listener.onDataChange(new DataSnapshot(valueAt(path))));
    }

    void unlisten(String path, ValueEventListener listener) {
        listeners.removeIf(watch -> path.equals(watch[0]) && watch[1] == listener);
    }

    @SuppressWarnings("unchecked")
    void set(String path, Object value) {
        Map<String, Object> node = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            node = (Map<String, Object>) node.computeIfAbsent(keys[i], k -> new TreeMap<>());
        }
        Object tree = toTree(value);
        if (tree == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], tree);
        }
        for (Object[] registration : listeners) {
            String watched = (String) registration[0];
            if ((path + "/").startsWith(watched + "/") || (watched + "/").startsWith(path + "/")) {
                ValueEventListener listener = (ValueEventListener) registration[1];
                MainThread.post(() -> listener.onDataChange(new DataSnapshot(valueAt(watched))));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Object valueAt(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = key.isEmpty() ? node : ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    /** Maps become sorted nodes; null values are not stored. */
    private static Object toTree(Object value) {
        // Lists are kept whole here, where Firebase stores them as children keyed 0, 1, 2 and so
        // on.
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> node = new TreeMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
            Object tree = toTree(child.getValue());
            if (tree != null) {
                node.put(String.valueOf(child.getKey()), tree);
            }
        }
        return node.isEmpty() ? null : node;
    }
}
