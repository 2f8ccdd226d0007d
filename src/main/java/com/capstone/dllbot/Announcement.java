/*
 * Holds one announcement's title and message, filled from a Firestore document through the empty
 * constructor and read only through the two getters.
 */
package com.capstone.dllbot;

/**
 * A document of the Firestore collection "announcement" as the home screen shows it. Its "count"
 * field only orders the list.
 */
public class Announcement {
    private String title;
    private String message;

    // needed to map a Firestore document onto this class
    public Announcement() {
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
