// Stand-in for the Mintegral (mbridge) SDK's shrunk logger com.mbridge.msdk.foundation.tools.q.
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public final class q {
    public static void a(String tag, String message) {
        Log.e(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
