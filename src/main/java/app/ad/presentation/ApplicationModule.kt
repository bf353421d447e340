/*
 * Declares the services the whole SDK shares, and SdkApplicationModule builds them around one web
 * view with JavaScript enabled. The order of the field initializers is the dependency order. The
 * web engine comes first, then device parameters, then the error controller, which is wired back
 * into the engine, then the cache and the controllers built on the engine. The init block adds
 * more engine-backed objects once every field exists, and all parts share one scope and one thread
 * checker. The factory methods build a new per-screen module on each call, and release tears the
 * module down for good.
 */
package app.ad.presentation

import ad.tracking.TrampolineEvent
import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import app.ad.info.Offer
import app.ad.info.RequiredInfo
import app.ad.info.UiComponents
import app.ad.viewcontroller.NoOffersModule
import app.ad.viewcontroller.ViewControllerParams
import app.asset.cache.CacheManager
import app.asset.cache.CacheController
import app.asset.cache.JsPreloadBridge
import app.asset.cache.MraidPreloadRegistry
import app.cache.media.ImageCache
import app.cache.media.ImageCacheManager
import app.initialization.InitializationBridge
import app.measurement.session.MeasurementSession
import app.parameters.CompositeParameterCollector
import app.parameters.DeviceParameterCollector
import app.parameters.PreloadedVastData
import app.placement.js.JsPlacementController
import app.placement.js.PlacementManager
import app.powersave.PowerSaveModeListener
import app.presentation.ActivityResultListener
import app.presentation.PresentationCallbacks
import app.presentation.PresentationController
import app.storage.prefs.LocalStorage
import app.storage.prefs.SharedDataController
import app.tracking.EventControllerIf
import app.tracking.AdProgressTracking
import app.tracking.ClientErrorController
import app.tracking.EventController
import app.tracking.ParameterControllerImpl
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.network.DefaultNetworkController
import com.draratix.android.sdk.network.NetworkController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * The SDK's long-lived parts, shared by every ad it shows.
 */
interface ApplicationModule {
    val context: Context
    val userId: String
    val distributorId: String
    /**
     * In SdkApplicationModule this is the scope that release cancels.
     */
    val scope: CoroutineScope
    val threadAssert: ThreadAssert
    val networkController: NetworkController
    val clientErrorController: ClientErrorControllerIf
    val jsEngine: JsEngine
    val platformData: DeviceParameterCollector
    val placementManager: PlacementManager
    val eventController: EventControllerIf
    val cacheController: CacheController
    val powerSaveModeListener: PowerSaveModeListener
    val initializationBridge: InitializationBridge
    val presentationController: PresentationController
    /**
     * Null until setListener supplies a session.
     */
    val measurementSession: MeasurementSession?

    fun getImageCache(): ImageCacheManager
    fun getPreloadedVast(): PreloadedVastData
    /**
     * Stores the session that measurementSession then returns; a later call replaces it.
     */
    fun setListener(measurementSession: MeasurementSession)

    /** The module of the no offers screen. */
    fun createNoOffersModule(presentationCallbacks: PresentationCallbacks, uiComponents: UiComponents): NoOffersModule

    /** The module of the required information screen. */
    fun createRequiredInfoModule(
        activityResultListener: ActivityResultListener,
        imageCacheManager: ImageCacheManager,
        platformData: DeviceParameterCollector,
        preloadedVastData: PreloadedVastData,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInfo>
    ): ViewControllerParams

    /** The module of the offer viewer screen. */
    fun createOfferViewerModule(
        appModule: ApplicationModule,
        ad: Offer,
        activityResultListener: ActivityResultListener,
        omCustomData: String?,
        startTime: Long,
        catalogFrameParams: String,
        trampolineChannel: ReceiveChannel<TrampolineEvent>,
        adProgressTracking: AdProgressTracking,
        placementName: String?
    ): ViewControllerModule

    fun release()
}

/**
 * Builds the SDK's parts around one core web view; must be created on the main thread.
 */
@SuppressLint("SetJavaScriptEnabled")
internal class SdkApplicationModule(
    appContext: Context,
    override val userId: String,
    override val distributorId: String,
    consentStatus: ConsentStatus,
    controller: DraraTixController
) : ApplicationModule {
    override val context: Context = appContext
    /**
     * MainScope runs on the main dispatcher under a SupervisorJob, so one failing child does not
     * cancel the others.
     */
    override val scope: CoroutineScope = MainScope()
    override val threadAssert = ThreadAssert()
    override val networkController: NetworkController = DefaultNetworkController()
    /**
     * The web view is created here, before any other field, because the fields below are handed
     * jsEngine; constructing a WebView needs the main thread, which is one reason for the class's
     * main-thread rule.
     */
    override val jsEngine: CoreWebController = CoreWebController(appContext).apply {
        webview = WebView(appContext).apply {
            // DraraTixController loads the core script into this view, so JavaScript must be on;
            // DOM storage lets pages use web storage.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }
        // Inside this apply, this is the CoreWebController, not the WebView.
        webview.webChromeClient = CoreWebChromeClient(this)
    }
    override val platformData = DeviceParameterCollector(appContext, userId, distributorId, consentStatus)
    /**
     * The engine and the error controller each need the other, so also completes the link by
     * setting the engine's errorController once the controller exists.
     */
    override val clientErrorController = ClientErrorController(
        queryParams = platformData,
        jsEngine = jsEngine,
        networkController = networkController,
        assert = threadAssert,
        scope = scope
    ).also { jsEngine.errorController = it }
    /**
     * jsPreloadBridge below casts this back to CacheManager, so it must stay a CacheManager.
     */
    override val cacheController: CacheController =
        CacheManager(clientErrorController, appContext, networkController, scope = scope, assert = threadAssert)
    /**
     * Kept private; callers reach it through getImageCache.
     */
    private val imageCache = ImageCache(appContext, networkController)
    /**
     * Reads from the cache controller, so it must be initialized after it.
     */
    private val preloadedVastData = PreloadedVastData(cacheController)
    override val powerSaveModeListener = PowerSaveModeListener(appContext)
    override val eventController: EventControllerIf =
        EventController(jsEngine, distributorId, userId, platformData, clientErrorController, networkController, threadAssert)
    override val placementManager: PlacementManager = JsPlacementController(jsEngine, platformData)
    override val initializationBridge =
        InitializationBridge(jsEngine, platformData, clientErrorController, appContext, scope, threadAssert)
    /**
     * Receives this module while the module is still being built, so mraidPreloadRegistry and
     * jsPreloadBridge are still unset at that moment.
     */
    override val presentationController = PresentationController(
        this, userId, clientErrorController, appContext, jsEngine, controller, platformData,
        powerSaveModeListener, threadAssert, scope
    )
    /**
     * Writable only through setListener.
     */
    override var measurementSession: MeasurementSession? = null
        private set
    val mraidPreloadRegistry = MraidPreloadRegistry(
        appContext,
        queryParams = platformData,
        clientErrorController = clientErrorController,
        powerSaveModeListener = powerSaveModeListener,
        threadAssert = threadAssert
    )
    /**
     * DraraTixController reaches this bridge by casting the module to SdkApplicationModule, to
     * start the preload job after initialization.
     */
    val jsPreloadBridge = JsPreloadBridge(
        jsEngine, clientErrorController, cacheController as CacheManager, mraidPreloadRegistry, imageCache, appContext,
        coroutineScope = scope
    )

    /**
     * Runs after every property initializer above, so all shared parts exist. The objects built
     * here are not kept in any field; constructing them is all this block does with them.
     */
    init {
        // Registered after the event controller, so the script's parameter requests reach it.
        ParameterControllerImpl(
            jsEngine, platformData, CompositeParameterCollector(platformData, preloadedVastData),
            CompositeParameterCollector(), preloadedVastData, powerSaveModeListener, scope
        )
        SharedDataController(appContext, jsEngine, scope, threadAssert)
        LocalStorage(appContext, jsEngine)
    }

    override fun getImageCache(): ImageCacheManager = imageCache

    override fun getPreloadedVast(): PreloadedVastData = preloadedVastData

    override fun setListener(measurementSession: MeasurementSession) {
        this.measurementSession = measurementSession
    }

    /**
     * Builds a new module on each call; nothing is cached here.
     */
    override fun createNoOffersModule(presentationCallbacks: PresentationCallbacks, uiComponents: UiComponents) =
        NoOffersModule(presentationCallbacks, uiComponents)

    /**
     * Only bundles its arguments; platformData and preloadedVastData come from the caller, not
     * from this module's fields.
     */
    override fun createRequiredInfoModule(
        activityResultListener: ActivityResultListener,
        imageCacheManager: ImageCacheManager,
        platformData: DeviceParameterCollector,
        preloadedVastData: PreloadedVastData,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInfo>
    ) = ViewControllerParams(activityResultListener, imageCacheManager, platformData, preloadedVastData, uiComponents, requiredInformation)

    /**
     * Builds a fresh AdSessionWrapper for one offer on each call; the session is given appModule
     * rather than this.
     */
    override fun createOfferViewerModule(
        appModule: ApplicationModule,
        ad: Offer,
        activityResultListener: ActivityResultListener,
        omCustomData: String?,
        startTime: Long,
        catalogFrameParams: String,
        trampolineChannel: ReceiveChannel<TrampolineEvent>,
        adProgressTracking: AdProgressTracking,
        placementName: String?
    ): ViewControllerModule = AdSessionWrapper(
        appModule,
        ad,
        activityResultListener,
        placementName,
        startTime,
        catalogFrameParams,
        trampolineChannel = trampolineChannel,
        adProgressTracking = adProgressTracking
    )

    /**
     * Stops the power save listener, closes the cache and then the engine, and only then cancels
     * the shared scope, which cancels every coroutine still running on it. Nothing is rebuilt, so
     * any later launch on this module's scope does nothing.
     */
    override fun release() {
        powerSaveModeListener.disable()
        cacheController.close()
        jsEngine.close()
        scope.cancel()
    }
}
