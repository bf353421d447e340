/*
 * Acts as a JavaScript interface that the JS engine registers under "HYPRCacheListener", turning
 * script calls into work on the VAST ad/asset cache, the image cache and the MRAID web view
 * registry. Almost every entry point launches a coroutine in the supplied scope and returns at
 * once; only resetVastCache blocks until it has a result. PreloadControllerInitJob evaluates a
 * script that defines HYPRPreloadController with the screen size. retrieveVastOffer calls back
 * into that object, so the init job must have run first. The MRAID path reuses or replaces entries
 * in mraidController.mraidWebViews, keyed by placement id.
 */
package app.asset.cache

import android.content.Context
import android.util.DisplayMetrics
import android.webkit.JavascriptInterface
import app.ad.info.MraidAd
import app.ad.presentation.JsEngine
import app.cache.media.ImageCacheManager
import app.cache.media.JsBridge
import app.cache.media.Result2
import app.util.CoroutineUtils
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * screenWidth and screenHeight default to the display's pixel size passed through
 * CoroutineUtils.pxToDp, and those values are what the JS PreloadController is built with.
 */
internal class JsPreloadBridge(
    private val jsEngine: JsEngine,
    private val clientErrorController: ClientErrorControllerIf,
    private val cacheController: CacheManager,
    private val mraidController: MraidPreloadRegistry,
    private val imageCacheManager: ImageCacheManager,
    applicationContext: Context,
    displayMetrics: DisplayMetrics = applicationContext.getResources().getDisplayMetrics(),
    private val screenWidth: Int = CoroutineUtils.pxToDp(displayMetrics.widthPixels, applicationContext),
    private val screenHeight: Int = CoroutineUtils.pxToDp(displayMetrics.heightPixels, applicationContext),
    private val coroutineScope: CoroutineScope
) : CoroutineScope {

    init {
        // Constructor properties are assigned before this init block, so every field is set by the
        // time the engine can call back into this object.
        jsEngine.addInterface(this, "HYPRCacheListener")
    }

    /**
     * Coroutines launched here inherit the supplied scope's dispatcher and job, so cancelling that
     * scope also cancels pending bridge work.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    @JavascriptInterface
    fun resetVastCache(): Boolean {
        DraraTixLog.d("resetVastCache")
        // The JS caller needs a Boolean synchronously, so the calling thread is blocked until
        // clearCache finishes on the IO dispatcher.
        return runBlocking(Dispatchers.IO) { cacheController.clearCache() }
    }

    @JavascriptInterface
    fun cacheVastAssetForOffer(adId: String, assetURL: String, cancelExistingDownloads: Boolean) {
        DraraTixLog.d("cacheVastAssetForOffer adId=$adId cancelExistingDownloads=$cancelExistingDownloads")
        // Cancelling and registering run in one coroutine so that existing downloads for adId are
        // cancelled before the new asset is registered.
        launch {
            if (cancelExistingDownloads) {
                cacheController.cancelDownloads(adId)
            }
            cacheController.AssetRegistrar(assetURL, adId).register()
        }
    }

    @JavascriptInterface
    fun commitVastOffer(adState: String, adId: String) {
        DraraTixLog.d("commitVastOffer offerState=$adState adId=$adId")
        launch {
            // Load or create AdCache
            val adCacheEntity = cacheController.getOrCreateAdEntry(adId).apply {
                updateFromJson(adState)
                cacheController.putAd(adId, this)
            }
            // Update related AssetCache
            adCacheEntity.mediaAssetURL?.let { assetURL ->
                cacheController.getOrCreateAssetEntry(assetURL).apply {
                    updateFromJson(adState)
                    cacheController.putAsset(assetURL, this)
                }
            }
        }
    }

    @JavascriptInterface
    fun onMraidOfferToPreload(
        adJSONString: String,
        placementName: String,
        placementId: Long,
        catalogFrameParams: String
    ) {
        launch {
            // If parsing does not return Result2.Success, the coroutine ends and nothing is
            // preloaded.
            val pMraidAdResult = app.ad.info.Offer.parseOffer(adJSONString, true, clientErrorController)
            val mraidAd: MraidAd
            val pWebView: String?

            if (pMraidAdResult is Result2.Success<*>) {
                mraidAd = pMraidAdResult.value as MraidAd
                pWebView = mraidAd.url
                // Preloading happens only when the offer has a positive webviewTimeout and a URL.
                if (mraidAd.offer.webviewTimeout > 0 && pWebView != null) {
                    val mraidWebView = mraidController.findByPlacementId(placementId)
                    // An existing web view is reused only when the offer's non-null userAgent
                    // equals its rewardToken; its timers are restarted and null is returned, so no
                    // reload happens. In every other case, any old view for the placement is
                    // removed and a new one is registered.
                    val webView =
                        if (mraidWebView != null
                            && mraidAd.offer.userAgent != null
                            && mraidAd.offer.userAgent == mraidWebView.rewardToken
                        ) {
                            // a preloaded mraid ad already exists for this placement
                            DraraTixLog.d("Mraid ad is already preloaded or is being preloaded")
                            // reset timer again
                            mraidWebView.mraidPreloadHandler.startHoldTimer(mraidAd.offer.webviewTimeout * 1000)
                            // The page-ready timer is restarted only while the reused page has not
                            // yet reported ready.
                            if (!mraidWebView.pageReadyCalled) {
                                mraidWebView.mraidPreloadHandler.startPageReadyTimer(mraidAd.pageReadyTimeout * 1000)
                            }
                            null
                        } else {
                            mraidWebView?.let {
                                mraidController.removeWebView(it)
                            }
                            val newMraidWebView = PreloadedMraidWebView(
                                mraidController.applicationContext,
                                placementName,
                                MraidPreloadHandler(mraidController.threadAssert),
                                mraidController,
                                JsBridge(),
                                mraidController.queryParams,
                                placementId,
                                mraidController.powerSaveModeListener
                            )
                            mraidController.mraidWebViews.add(newMraidWebView)
                            // use the new mraid web view
                            newMraidWebView
                        }
                    webView?.apply {
                        DraraTixLog.d("preloadMraidOffer for placement $placementName")
                        // This block resets the view's per-load state before posting. Timers are
                        // multiplied by 1000, so a webviewTimeout of 30 starts a 30000 hold timer.
                        preloadMraidCalled++
                        rewardToken = mraidAd.offer.userAgent
                        blankPage = false
                        pageReadyCalled = false
                        adId = mraidAd.offer.id
                        // Passing null clears every pending callback and message, so timers from
                        // an earlier load cannot fire against this one.
                        mraidPreloadHandler.removeCallbacksAndMessages(null)
                        setWebViewClient(
                            MraidWebViewClient(
                                this
                            )
                        )
                        addJavascriptInterface(
                            this,
                            "AndroidOfferViewerJavascriptInterface"
                        )
                        addJavascriptInterface(
                            mraidJSInterface,
                            "mraidJSInterface"
                        )
                        // The catalog frame params are converted to a POST body and sent as UTF-8
                        // bytes, and both timers start only after the request is issued.
                        postUrl(pWebView, CoroutineUtils.toPostBody(catalogFrameParams).toByteArray(Charsets.UTF_8))
                        // start page ready timer to receive page ready
                        mraidPreloadHandler.startPageReadyTimer(mraidAd.pageReadyTimeout * 1000)
                        // start hold timer for the webview timeout
                        mraidPreloadHandler.startHoldTimer(mraidAd.offer.webviewTimeout * 1000)
                    }
                }
            }
        }
    }

    // Creates the JavaScript PreloadController with the screen size
    class PreloadControllerInitJob(private val controller: JsPreloadBridge) {
        /**
         * The script declares a const, so evaluating it again in the same JS context would fail on
         * redeclaration.
         */
        suspend fun run() {
            // The screen dimensions are interpolated as plain integers into the constructor call.
            controller.jsEngine.evaluate("const HYPRPreloadController = new PreloadController(${controller.screenWidth}, ${controller.screenHeight});")
        }
    }

    @JavascriptInterface
    fun preloadPortraitImage(portraitUrl: String, w: Int, h: Int, cancelExistingDownloads: Boolean) {
        // Only the URL is handed to the image cache, and the preload runs asynchronously.
        launch {
            imageCacheManager.preloadImage(portraitUrl)
        }
    }

    @JavascriptInterface
    fun preloadUIImage(url: String, x: Int, y: Int, w: Float, cancelExistingDownloads: Boolean, pgmPreloadInt: Int, isTimeDelayInt: Int) {
        launch {
            // As with the portrait image, only the URL reaches preloadImage.
            imageCacheManager.preloadImage(url)
        }
    }

    @JavascriptInterface
    fun removeVastOffer(adId: String) {
        launch {
            // Removal is moved onto the IO dispatcher, whatever dispatcher the bridge scope uses.
            withContext(Dispatchers.IO) { cacheController.AdRemover(adId).remove() }
        }
    }

    @JavascriptInterface
    fun retrieveVastOffer(adToPreload: String) {
        launch {
            // A malformed string or a missing "id" makes the JSONObject constructor or getString
            // throw inside this coroutine.
            val adToPreloadJson = JSONObject(adToPreload)
            val adId = adToPreloadJson.getString("id")
            val adCacheEntity = cacheController.getOrCreateAdEntry(adId).also { entry ->
                val newVastTagUrl = adToPreloadJson.optString("vast_tag_url")
                // optString yields an empty string when the key is absent, so the stored URL
                // changes only for a non-empty, different value. For example, stored X with
                // incoming Y is saved as Y, while a missing tag keeps X.
                if (newVastTagUrl.isNotEmpty() && newVastTagUrl != entry.url) {
                    entry.url = newVastTagUrl
                    cacheController.putAd(adId, entry)
                }
            }

            val cachedVastOfferWithDirectiveString = adCacheEntity.toJSONString()

            // The JSON object is interpolated through its toString, so both arguments reach the JS
            // callback as object literals.
            this@JsPreloadBridge.launch {
                jsEngine.evaluate("HYPRPreloadController.cachedVastOfferWithDirective($adToPreloadJson, $cachedVastOfferWithDirectiveString)")
            }
        }
    }
}
