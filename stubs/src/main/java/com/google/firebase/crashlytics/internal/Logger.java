// Stand-in for Firebase Crashlytics' internal logger com.google.firebase.crashlytics.internal.Logger (shrunk member b).
package com.google.firebase.crashlytics.internal;

import android.util.Log;

public class Logger {
    public void b(String message) {
        Log.d("FirebaseCrashlytics", message);
    }
}
