/*
 * Owns one application module and drives SDK start-up. It loads the core script into the module's
 * web view, suspends until the page load client reports the outcome, and restores the cache from
 * disk. The initialization bridge then answers with placements, an upgrade request or a failure.
 * An upgrade builds a replacement controller and releases this one, so hosts must switch to the
 * controller carried by Completed. After start-up, placement calls go to the placement manager,
 * and showing an ad runs a script on the shared scope.
 */
package app.ad.presentation

import android.content.Context
import app.asset.cache.JsPreloadBridge
import app.initialization.RollbackControllerImpl
import app.initialization.InitializationDelegator
import app.initialization.InitializationResult
import app.initialization.RequestResult
import app.initialization.javascriptUpgradeFailed
import app.placement.js.PlacementEntry
import app.presentation.ControllerInitScript
import app.presentation.PresentationDelegator
import app.presentation.ShowAdScript
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import java.io.IOException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

/**
 * The SDK's root: starts the core script, hands out placements and shows their ads. Create it on
 * the main thread.
 */
class DraraTixController(
    context: Context,
    userId: String,
    distributorId: String,
    private val consentStatus: ConsentStatus
) : InitializationDelegator, PresentationDelegator, PlacementEntry.PlacementDelegate {

    /**
     * These are the only two outcomes the initialize listener receives.
     */
    sealed class InitResult {
        /** The SDK is ready; [controller] is the one to use from now on (a new one after an upgrade). */
        class Completed(val controller: DraraTixController) : InitResult()
        class Failed(val error: String) : InitResult()
    }

    /**
     * The module is built before the lines below run, so coreJsFile is still unset when the module
     * is given this controller.
     */
    val applicationModule: ApplicationModule =
        SdkApplicationModule(context.applicationContext, userId, distributorId, consentStatus, this)
    internal val jsEngine: JsEngine get() = applicationModule.jsEngine
    /**
     * Invoked as a function to get the script text; that read can throw IOException.
     */
    private val coreJsFile = CoreJsFile(context.applicationContext)

    /**
     * Loads the core script ([sdkJs], or the stored or bundled one) and lets it initialize. The
     * script answers with the placements, a request to upgrade it, or an error.
     */
    suspend fun initializeSdk(sdkJs: String?): InitResult {
        applicationModule.threadAssert.runningOnMainThread()
        coreJsFile.checkVersion()
        // A supplied script is used as is; the file is read only when sdkJs is null, and only that
        // read can raise the IOException caught here.
        val js = try {
            sdkJs ?: coreJsFile()
        } catch (e: IOException) {
            return InitResult.Failed("Core script is missing: ${e.message}")
        }
        // A failed load returns here, before the cache or the initialization bridge is touched.
        if (!loadCoreJs(js)) return InitResult.Failed("Core script failed to load")
        // The cache is restored from disk only after the script loads and before the bridge
        // initializes.
        applicationModule.cacheController.loadCacheFromDisk()
        val result = applicationModule.initializationBridge.initialize(this, applicationModule.platformData)
        return when (result) {
            is InitializationResult.PlacementsLoaded -> {
                // Placements are stored first, then the presentation controller's init script
                // runs, then the preload job starts; Completed carries this same controller.
                applicationModule.placementManager.updatePlacements(result.placementsJsonString, this)
                ControllerInitScript(applicationModule.presentationController)()
                JsPreloadBridge.PreloadControllerInitJob((applicationModule as SdkApplicationModule).jsPreloadBridge).run()
                InitResult.Completed(this)
            }
            is InitializationResult.UpgradeNeeded -> upgrade(result.url)
            is InitializationResult.InitializationFailed -> InitResult.Failed(result.error)
            // InitializationRejected is an object, so it is matched by value rather than with is.
            InitializationResult.InitializationRejected -> InitResult.Failed("Initialization rejected")
        }
    }

    /**
     * Starts the SDK for the host; [listener] hears the result on the main thread.
     */
    fun initialize(listener: (InitResult) -> Unit) {
        // The listener runs on the module's main scope. If release has already cancelled that
        // scope, the coroutine never runs and the listener is never called.
        applicationModule.scope.launch { listener(initializeSdk(null)) }
    }

    /**
     * Suspends until CorePageLoadClient resumes the continuation with the load result. Setting the
     * client replaces any web view client set before. The script is inlined into the page head and
     * loaded against the SDK's base URL.
     */
    private suspend fun loadCoreJs(js: String): Boolean = suspendCoroutine { continuation ->
        val engine = jsEngine as CoreWebController
        engine.webview.webViewClient = CoreWebController.CorePageLoadClient(continuation, engine)
        engine.webview.loadDataWithBaseURL(
            DraraTixProperties.baseUrl,
            "<html><head><script type=\"text/javascript\">$js</script></head><body></body></html>",
            "text/html",
            "UTF-8",
            null
        )
    }

    /** Fetches the newer script the server asked for and moves the placements to a controller on it. */
    private suspend fun upgrade(url: String): InitResult {
        val rollbackController = RollbackControllerImpl(applicationModule.networkController, coreJsFile, applicationModule.clientErrorController)
        // The upgrade gets UPGRADE_TIMEOUT_SECONDS, 30, to finish; any result other than success
        // counts as a failed upgrade.
        return when (val result = rollbackController.rollbackWithTimeout(url, this, consentStatus, UPGRADE_TIMEOUT_SECONDS)) {
            is RequestResult.RequestSuccess -> {
                // This controller is released once its replacement exists; its module, web view
                // and scope are then finished, so only result.controller may be used.
                release()
                InitResult.Completed(result.controller)
            }
            else -> {
                DraraTixLog.e("Javascript upgrade from $url failed")
                javascriptUpgradeFailed("Javascript upgrade from $url failed")
                InitResult.Failed("Javascript upgrade failed")
            }
        }
    }

    fun getPlacement(placementName: String): Placement = applicationModule.placementManager.getPlacement(placementName)

    override fun loadAd(placementName: String) = applicationModule.placementManager.loadAd(placementName)

    override fun showAd(placementName: String) {
        // The cast expects the manager to hand out PlacementEntry objects; any other Placement
        // type throws ClassCastException here.
        val placement = getPlacement(placementName) as PlacementEntry
        // The show script runs on the scope, so showAd returns before the ad is shown.
        applicationModule.scope.launch { ShowAdScript(applicationModule.presentationController, placement)() }
    }

    /** Stops the core script and lets go of everything the SDK holds. */
    fun release() {
        applicationModule.release()
    }

    companion object {
        private const val UPGRADE_TIMEOUT_SECONDS = 30L
    }
}
