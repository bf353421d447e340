// Stand-in for the AppNexus (Xandr) Mobile SDK's AdListener (com.appnexus.opensdk.AdListener).
package com.appnexus.opensdk;

/** Hears what happens to an ad view's request and ad. */
public interface AdListener {
    void onAdLoaded(AdView adView);

    void onAdLoaded(NativeAdResponse nativeAdResponse);

    void onAdRequestFailed(AdView adView, ResultCode resultCode);

    void onAdExpanded(AdView adView);

    void onAdCollapsed(AdView adView);

    void onAdClicked(AdView adView);

    void onAdClicked(AdView adView, String clickUrl);

    void onLazyAdLoaded(AdView adView);
}
