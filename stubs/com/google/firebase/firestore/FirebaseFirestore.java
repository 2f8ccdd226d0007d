/*
 * Stand-in for Cloud Firestore (no Firebase artifact is served here): a working in-memory database
 * of collections of documents. It starts empty; results and listener calls arrive later on the main
 * thread, as the real service's do.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.MainThread;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Runnable> listeners = new ArrayList<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Runs the function, then applies all of its updates, or none when one of them fails. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> function) {
        return MainThread.later(() -> {
            Transaction transaction = new Transaction();
            TResult result = function.apply(transaction);
            transaction.commit();
            return result;
        });
    }

    /** Drops every document and listener. */
    public Task<Void> clearPersistence() {
        // Every document and listener goes here; Firebase's clears only the local cache and fails
        // unless the instance is terminated or not yet started.
        return MainThread.later(() -> {
            collections.clear();
            listeners.clear();
            return null;
        });
    }

    Map<String, Map<String, Object>> documents(String collection) {
        return collections.computeIfAbsent(collection, c -> new LinkedHashMap<>());
    }

    /** Stores the fields, a FieldValue as the time of the write, and tells every listener. */
    void write(Map<String, Object> document, Map<String, Object> fields) {
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            Object value = field.getValue();
            document.put(field.getKey(), value instanceof FieldValue ? Timestamp.now() : value);
        }
        // Every listener runs again after any write, in any collection; Firebase tells only
        // listeners whose query results change.
        for (Runnable listener : listeners) {
            MainThread.post(listener);
        }
    }

    ListenerRegistration listen(Runnable listener) {
        listeners.add(listener);
        MainThread.post(listener);
        return () -> listeners.remove(listener);
    }
}
