// Stand-in for Firebase Realtime Database's DatabaseError (not served here): the app only receives
// it in onCancelled and reads nothing from it.
package com.google.firebase.database;

public class DatabaseError {

    DatabaseError() {
    }
}
