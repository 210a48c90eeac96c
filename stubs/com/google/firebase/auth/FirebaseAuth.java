// Stand-in for Firebase Auth (not served here): holds the signed-in user; sign-in itself is not
// rebuilt, runs and tests call signIn(user).
package com.google.firebase.auth;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized void signIn(FirebaseUser user) {
        currentUser = user;
    }
}
