// Stand-in for the AppNexus (Xandr) Mobile SDK's NativeAdResponse (com.appnexus.opensdk.NativeAdResponse).
package com.appnexus.opensdk;

/** A native ad's response, as a listener receives it. */
public interface NativeAdResponse {
}
