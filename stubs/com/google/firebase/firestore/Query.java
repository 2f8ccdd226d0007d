/*
 * Stand-in for Cloud Firestore's Query, over the in-memory FirebaseFirestore.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.MainThread;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String collection;
    private final Predicate<Map<String, Object>> filter;
    private final Comparator<Map<String, Object>> order;

    Query(FirebaseFirestore db, String collection, Predicate<Map<String, Object>> filter,
          Comparator<Map<String, Object>> order) {
        this.db = db;
        this.collection = collection;
        this.filter = filter;
        this.order = order;
    }

    public Query whereEqualTo(String field, Object value) {
        // Uses Objects.equals, so a Long 1 misses a Double 1.0, which Firestore counts as equal.
        return new Query(db, collection, filter.and(d -> Objects.equals(d.get(field), value)), order);
    }

    /** Sorts by the field and leaves out the documents that lack it. */
    @SuppressWarnings("unchecked")
    public Query orderBy(String field, Direction direction) {
        Comparator<Map<String, Object>> byField = (a, b) -> {
            Object x = a.get(field);
            Object y = b.get(field);
            if (x instanceof Number && y instanceof Number) {
                return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            }
            // Values of different non-number types throw ClassCastException here, where Firestore
            // orders them by type.
            return ((Comparable<Object>) x).compareTo(y);
        };
        if (direction == Direction.DESCENDING) {
            byField = byField.reversed();
        }
        return new Query(db, collection, filter.and(d -> d.get(field) != null),
                order == null ? byField : order.thenComparing(byField));
    }

    public Task<QuerySnapshot> get() {
        return MainThread.later(this::run);
    }

    /** The listener gets the current result, then a new one after every write until removed. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.listen(() -> listener.onEvent(run(), null));
    }

    private QuerySnapshot run() {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> document : db.documents(collection).values()) {
            if (filter.test(document)) {
                found.add(document);
            }
        }
        // Without orderBy, results keep db.documents' order, where Firestore sorts by document ID.
        if (order != null) {
            found.sort(order);
        }
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        for (Map<String, Object> document : found) {
            documents.add(new QueryDocumentSnapshot(document));
        }
        return new QuerySnapshot(documents);
    }
}
