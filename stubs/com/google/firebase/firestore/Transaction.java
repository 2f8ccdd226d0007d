/*
 * Stand-in for Cloud Firestore's Transaction: it gathers updates, which FirebaseFirestore applies
 * all together, or not at all when one of their documents does not exist.
 */
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        @Nullable
        TResult apply(@NonNull Transaction transaction) throws FirebaseFirestoreException;
    }

    private final Map<DocumentReference, Map<String, Object>> updates = new LinkedHashMap<>();

    Transaction() {}

    public Transaction update(DocumentReference documentRef, String field, Object value) {
        updates.computeIfAbsent(documentRef, d -> new HashMap<>()).put(field, value);
        return this;
    }

    void commit() throws FirebaseFirestoreException {
        for (DocumentReference document : updates.keySet()) {
            if (document.stored() == null) {
                throw new FirebaseFirestoreException("A document of the transaction does not exist.");
            }
        }
        for (Map.Entry<DocumentReference, Map<String, Object>> update : updates.entrySet()) {
            update.getKey().update(update.getValue());
        }
    }
}
