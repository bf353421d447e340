// Stand-in for AppLovin SafeDK's touch instrumentation (com.safedk.android.analytics.brandsafety.DetectTouchUtils).
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public final class DetectTouchUtils {
    private static long lastTouchTime;

    private DetectTouchUtils() {
    }

    /** Records when the activity was last touched. */
    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) lastTouchTime = event.getEventTime();
    }

    public static long getLastTouchTime() {
        return lastTouchTime;
    }
}
