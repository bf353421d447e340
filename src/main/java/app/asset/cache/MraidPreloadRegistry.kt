package app.asset.cache

import app.powersave.PowerSaveModeListener
import android.content.Context
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * A registry for all MRAID PreloadedWebViews.
 *
 * This component is used for Preloading MRAID ads.
 *
 * It's job is to mainly remove web views from the set that are done preloading.
 */
internal class MraidPreloadRegistry(
    val applicationContext: Context,
    val mraidWebViews: MutableSet<PreloadedMraidWebView> = mutableSetOf(),
    val queryParams: ParameterCollectorIf,
    val clientErrorController: ClientErrorControllerIf,
    val powerSaveModeListener: PowerSaveModeListener,
    val threadAssert: ThreadAssert
) : PreloadedMraidWebView.PreloadListener {

    /**
     * This is a linear scan that returns the first web view with a matching placement id, or null
     * if none matches.
     */
    fun findByPlacementId(placementId: Long): PreloadedMraidWebView? {
        for (webView in mraidWebViews) {
            if (placementId == webView.placementId){
                return webView
            }
        }
        return null
    }

    /**
     * Remove a WebView from the set.
     */
    override fun removeWebView(mraidPreloadedWebView: PreloadedMraidWebView) {
        DraraTixLog.d("removing preloaded MRAID ad from set for " + mraidPreloadedWebView.placementName)
        // The preload handler is cancelled before removal, so no pending preload work keeps
        // running for a web view that is no longer in the set.
        mraidPreloadedWebView.mraidPreloadHandler.cancel()
        mraidWebViews.remove(mraidPreloadedWebView)
    }
}
