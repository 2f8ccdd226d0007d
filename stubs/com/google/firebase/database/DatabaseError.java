/*
 * Stand-in for the Realtime Database's DatabaseError. The in-memory database never cancels a
 * listener, so none is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {
    /**
     * Firebase's DatabaseError also has getCode, getMessage and toException; this has none.
     */
    private DatabaseError() {}
}
