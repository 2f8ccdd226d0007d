/*
 * Stand-in for Cloud Firestore's DocumentSnapshot: a copy of a document as it was when read.
 */
package com.google.firebase.firestore;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private static final Gson GSON = new Gson();

    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data == null ? null : new HashMap<>(data);
    }

    public boolean exists() {
        return data != null;
    }

    public String getString(String field) {
        return data == null ? null : (String) data.get(field);
    }

    /** Maps the fields onto the class's fields of the same names; null when there is no document. */
    public <T> T toObject(Class<T> valueType) {
        // Gson fills fields directly; Firebase needs a no-argument constructor and public fields
        // or setters.
        return data == null ? null : GSON.fromJson(GSON.toJsonTree(data), valueType);
    }
}
