/*
 * Stand-in for Firebase Authentication (no Firebase artifact is served here, and a sign-in service
 * is not rebuilt): accounts are kept in memory, and none exists until a caller creates one.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.MainThread;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final List<FirebaseUser> accounts = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Creates the account and signs it in; an email already in use fails the task. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return MainThread.later(() -> {
            // Unlike Firebase, there is no email format check and no six-character password check.
            // A taken email fails with a plain Exception, not FirebaseAuthUserCollisionException.
            checkFree(email, null);
            FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), email, password);
            accounts.add(user);
            return signIn(user);
        });
    }

    /** An unknown email or a wrong password fails the task and leaves nobody newly signed in. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return MainThread.later(() -> {
            FirebaseUser user = find(email);
            if (user == null || !user.password.equals(password)) {
                // A plain Exception, where Firebase gives a FirebaseAuthException subclass.
                throw new Exception("The email or the password is incorrect.");
            }
            return signIn(user);
        });
    }

    public void signOut() {
        currentUser = null;
    }

    private AuthResult signIn(FirebaseUser user) {
        currentUser = user;
        return () -> user;
    }

    /** Fails when an account other than the given one has the email. */
    void checkFree(String email, FirebaseUser user) throws Exception {
        FirebaseUser owner = find(email);
        if (owner != null && owner != user) {
            throw new Exception("The email address is already in use by another account.");
        }
    }

    private FirebaseUser find(String email) {
        for (FirebaseUser user : accounts) {
            if (user.email.equals(email)) {
                return user;
            }
        }
        return null;
    }
}
