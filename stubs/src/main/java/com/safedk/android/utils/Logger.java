// Stand-in for AppLovin SafeDK's instrumentation logger (com.safedk.android.utils.Logger).
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
