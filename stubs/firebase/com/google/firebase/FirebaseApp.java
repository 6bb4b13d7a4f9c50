// Stand-in for the Firebase SDK, which cannot be had here: only what the app calls, compiled with it.
package com.google.firebase;

import android.content.Context;

/**
 * Holds the application context that FirebaseMessaging works with.
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Called from Application.onCreate. Each call binds to the given application, so a host that
     * starts the application again (a test) gets its own.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
