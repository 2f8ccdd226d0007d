/*
 * Stand-in for Firebase's Timestamp (no Firebase artifact is served here): a point in time, kept in
 * seconds and nanoseconds.
 */
package com.google.firebase;

import java.util.Date;

public final class Timestamp {
    private final long seconds;
    private final int nanoseconds;

    /**
     * Out-of-range years pass here; Firebase's Timestamp throws IllegalArgumentException.
     */
    public Timestamp(Date date) {
        seconds = Math.floorDiv(date.getTime(), 1000L);
        nanoseconds = (int) Math.floorMod(date.getTime(), 1000L) * 1_000_000;
    }

    public static Timestamp now() {
        return new Timestamp(new Date());
    }

    public Date toDate() {
        return new Date(seconds * 1000L + nanoseconds / 1_000_000);
    }
}
