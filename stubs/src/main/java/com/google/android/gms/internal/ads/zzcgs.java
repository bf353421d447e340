// Stand-in for the Google Mobile Ads SDK's shrunk logger com.google.android.gms.internal.ads.zzcgs.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzcgs {
    public static void zzg(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
