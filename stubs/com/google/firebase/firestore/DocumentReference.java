/*
 * Stand-in for Cloud Firestore's DocumentReference, over the in-memory FirebaseFirestore.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.MainThread;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        return MainThread.later(() -> new DocumentSnapshot(stored()));
    }

    /** Replaces the document with the data, creating it if needed. */
    public Task<Void> set(Map<String, Object> data) {
        return MainThread.later(() -> {
            replace(data);
            return null;
        });
    }

    void replace(Map<String, Object> data) {
        Map<String, Object> document = new HashMap<>();
        db.documents(collection).put(id, document);
        db.write(document, data);
    }

    /** Fails when the document does not exist. */
    public Task<Void> update(String field, Object value) {
        return MainThread.later(() -> {
            Map<String, Object> fields = new HashMap<>();
            // The field name is kept whole, dots included, where Firebase reads a dotted name as a
            // path into nested maps.
            fields.put(field, value);
            update(fields);
            return null;
        });
    }

    void update(Map<String, Object> fields) throws FirebaseFirestoreException {
        Map<String, Object> document = stored();
        if (document == null) {
            throw new FirebaseFirestoreException("No document to update: " + collection + "/" + id);
        }
        db.write(document, fields);
    }

    Map<String, Object> stored() {
        return db.documents(collection).get(id);
    }
}
