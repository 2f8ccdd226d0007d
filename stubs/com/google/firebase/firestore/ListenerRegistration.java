/*
 * Stand-in for Cloud Firestore's ListenerRegistration: removes a snapshot listener of the in-memory
 * FirebaseFirestore.
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
