/*
 * Stand-in for Firebase Authentication's FirebaseUser: an account of the in-memory FirebaseAuth.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.MainThread;

public class FirebaseUser {
    private final String uid;
    String email;
    final String password;

    FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    /** No display name is ever set here, as for an account made with email and password. */
    public String getDisplayName() {
        return null;
    }

    /**
     * The account signs in with the new email from then on; an email of another account fails the
     * task, as it does when creating one.
     */
    public Task<Void> updateEmail(String email) {
        return MainThread.later(() -> {
            // No recent sign-in or email format check, both of which Firebase's updateEmail can
            // fail on.
            FirebaseAuth.getInstance().checkFree(email, this);
            this.email = email;
            return null;
        });
    }
}
