// Stand-in for the Open Measurement SDK's activation entry point (renamed omsdk.OmSdkActivator).
package omsdk;

import android.content.Context;

public final class OmSdkActivator {
    private static boolean active;

    private OmSdkActivator() {
    }

    public static void activate(Context context) {
        if (context == null) throw new IllegalArgumentException("Application Context cannot be null");
        active = true;
    }

    public static boolean isActive() {
        return active;
    }
}
