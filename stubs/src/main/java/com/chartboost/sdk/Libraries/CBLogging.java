// Stand-in for the Chartboost SDK's logger com.chartboost.sdk.Libraries.CBLogging (error level b).
package com.chartboost.sdk.Libraries;

import android.util.Log;

public final class CBLogging {
    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}
