/*
 * Stand-in for Cloud Firestore's FieldValue: a value that FirebaseFirestore stores as the time of
 * the write.
 */
package com.google.firebase.firestore;

public final class FieldValue {
    private FieldValue() {}

    /**
     * Only serverTimestamp is here; Firebase also has delete and increment.
     */
    public static FieldValue serverTimestamp() {
        return new FieldValue();
    }
}
