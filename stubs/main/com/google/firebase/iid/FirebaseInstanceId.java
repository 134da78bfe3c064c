/*
 * Stand-in for Firebase Cloud Messaging, which delivers through Google's servers and the Google
 * Play services app. As the push host does, it hands the service an Intent with the action that
 * the manifest's intent filter names; just the members this app calls.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** This process's token: made once and kept. */
    public String getToken() {
        return token;
    }
}
