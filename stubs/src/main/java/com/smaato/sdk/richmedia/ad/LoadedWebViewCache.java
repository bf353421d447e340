// Stand-in for the Smaato SDK's web view cache com.smaato.sdk.richmedia.ad.LoadedWebViewCache.
package com.smaato.sdk.richmedia.ad;

public class LoadedWebViewCache {
}
