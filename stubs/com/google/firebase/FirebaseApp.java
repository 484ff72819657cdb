package com.google.firebase;

import android.content.Context;

/** Stand-in for Firebase's FirebaseApp (not served by any registry here): initializeApp just returns the one instance. */
public class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
