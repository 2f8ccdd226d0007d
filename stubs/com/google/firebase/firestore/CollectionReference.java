/*
 * Stand-in for Cloud Firestore's CollectionReference, over the in-memory FirebaseFirestore.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.MainThread;

import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String collection) {
        super(db, collection, d -> true, null);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, collection, documentPath);
    }

    /** Stores the data as a new document under a new id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        return MainThread.later(() -> {
            // Ids are 20 lowercase hex characters, where Firebase uses 20 random letters and
            // digits.
            DocumentReference document = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
            document.replace(data);
            return document;
        });
    }
}
