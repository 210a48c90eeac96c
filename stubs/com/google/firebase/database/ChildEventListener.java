// Stand-in for Firebase Realtime Database's ChildEventListener (not served here): the app only
// declares a field of this type, so it is an empty interface.
package com.google.firebase.database;

public interface ChildEventListener {
}
