// Stand-in for the AppNexus (Xandr) Mobile SDK's BannerAdView (com.appnexus.opensdk.BannerAdView).
package com.appnexus.opensdk;

import android.content.Context;
import android.util.AttributeSet;

/** A banner-sized ad view, declared in layouts. */
public class BannerAdView extends AdView {

    private int maxWidth;
    private int maxHeight;
    private boolean shouldServePSAs = true;
    private int autoRefreshInterval;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public void setShouldServePSAs(boolean shouldServePSAs) {
        this.shouldServePSAs = shouldServePSAs;
    }

    /**
     * Only stores the interval and schedules no refresh, unlike the SDK's banner.
     */
    public void setAutoRefreshInterval(int autoRefreshInterval) {
        this.autoRefreshInterval = autoRefreshInterval;
    }
}
