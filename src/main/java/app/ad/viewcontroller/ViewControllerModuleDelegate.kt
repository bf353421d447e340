/*
 * Implements ViewControllerModule as a pure pass-through: each accessor, factory and setter calls
 * the same method on the module given at construction and returns its result unchanged, adding no
 * caching, checks or defaults. Because nothing is cached, every call sees the module's current
 * answer. The mutable viewController property is carried alongside and plays no part in
 * forwarding.
 */
package app.ad.viewcontroller

import android.content.Context
import app.ad.info.Offer
import app.ad.info.RequiredInfo
import app.ad.info.UiComponents
import app.ad.presentation.CoreJsStorage
import app.ad.presentation.ApplicationModule2
import app.ad.presentation.JsEngine
import app.ad.presentation.ViewControllerModule
import app.asset.cache.CacheController
import app.asset.cache.JsPreloadBridge
import app.asset.cache.MraidPreloadRegistry
import app.cache.media.AlertPresenter
import app.cache.media.ImageDownload
import app.cache.media.ImageCacheManager
import app.cache.media.JsBridge
import app.consent.AdDisplayState
import app.powersave.PowerSaveModeListener
import app.initialization.InitializationListener
import app.initialization.RollbackController
import app.measurement.session.AdState
import app.network.NetworkConnectionMonitor
import app.parameters.DeviceParameterCollector
import app.parameters.PreloadedVastData
import app.placement.js.PlacementManager
import app.presentation.ActivityResultListener
import app.storage.prefs.SharedDataStore
import app.tracking.AdProgressTracking
import app.tracking.TrackingController
import app.trampoline.TrampolineEvent
import app.tracking2.AdEventListener
import app.tracking2.PageTimeRecorder
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.network.NetworkController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Takes the module to forward to as its only constructor argument; no method here changes which
 * module that is.
 */
class ViewControllerModuleDelegate(module: ViewControllerModule) : ViewControllerModule {

    /**
     * Starts as null and is set from outside; none of the forwarding methods read it, so assigning
     * it does not change what any call returns.
     */
    var viewController: DraraTixBaseViewController? = null

    /**
     * Read-only and assigned once in init, so every forwarded call for the life of the delegate
     * goes to the same module instance.
     */
    val module: ViewControllerModule

    init {
        this.module = module
    }

    /**
     * Nullable results, here and in the other accessors, pass through as they are: a null from the
     * module reaches the caller as null with no fallback.
     */
    override fun imageCacheManager(): ImageCacheManager? {
        return module.imageCacheManager()
    }

    override fun alertPresenter(): AlertPresenter? {
        return module.alertPresenter()
    }

    override fun coroutineScope(): CoroutineScope? {
        return module.coroutineScope()
    }

    override fun context(): Context? {
        return module.context()
    }

    override fun pageReadyTimer(): PageReadyTimer? {
        return module.pageReadyTimer()
    }

    override fun sharedDataStore(): SharedDataStore? {
        return module.sharedDataStore()
    }

    override fun imageDownload(): ImageDownload? {
        return module.imageDownload()
    }

    override fun activityResultListener(): ActivityResultListener? {
        return module.activityResultListener()
    }

    override fun placementManager(): PlacementManager? {
        return module.placementManager()
    }

    override fun adProgressTracking(): AdProgressTracking? {
        return module.adProgressTracking()
    }

    /**
     * Declared non-null, unlike most accessors, so the module's result is passed on without a null
     * check.
     */
    override fun adDisplayState(): AdDisplayState {
        return module.adDisplayState()
    }

    /**
     * Asked of the module on each call, so two calls return different values whenever the module's
     * do.
     */
    override fun timestamp(): Long {
        return module.timestamp()
    }

    override fun userId(): String? {
        return module.userId()
    }

    /**
     * Expression body: the return type is inferred from the module's method, so it follows
     * whatever type that method declares.
     */
    override fun createBaseViewControllerParams(
        activityResultListener: ActivityResultListener,
        uiComponents: UiComponents,
    ) = module.createBaseViewControllerParams(activityResultListener, uiComponents)

    override fun adState(): AdState? {
        return module.adState()
    }

    override fun initializationListener(): InitializationListener? {
        return module.initializationListener()
    }

    override fun powerSaveModeListener(): PowerSaveModeListener? {
        return module.powerSaveModeListener()
    }

    override fun ad(): Offer? {
        return module.ad()
    }

    override fun pageEventClient(): PageEventClient? {
        return module.pageEventClient()
    }

    override fun preloadedVastData(): PreloadedVastData? {
        return module.preloadedVastData()
    }

    /**
     * All six arguments go through in the order received; they match the six properties of
     * ViewControllerParams by name and order.
     */
    override fun createViewControllerParams(
        activityResultListener: ActivityResultListener,
        imageCacheManager: ImageCacheManager,
        platformData: DeviceParameterCollector,
        preloadedVastData: PreloadedVastData,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInfo>,
    ) = module.createViewControllerParams(
        activityResultListener,
        imageCacheManager,
        platformData,
        preloadedVastData,
        uiComponents,
        requiredInformation
    )

    override fun rollbackController(): RollbackController? {
        return module.rollbackController()
    }

    override fun consentStatus(): ConsentStatus? {
        return module.consentStatus()
    }

    override fun pageTimeRecorder(): PageTimeRecorder? {
        return module.pageTimeRecorder()
    }

    override fun networkController(): NetworkController? {
        return module.networkController()
    }

    override fun cacheController(): CacheController? {
        return module.cacheController()
    }

    override fun trackingController(): TrackingController? {
        return module.trackingController()
    }

    override fun coreJsStorage(): CoreJsStorage? {
        return module.coreJsStorage()
    }

    /**
     * The only setter; it writes straight to the module and keeps no copy, so what adState()
     * returns afterwards depends solely on the module.
     */
    override fun setAdState(adState: AdState?) {
        module.setAdState(adState)
    }

    override fun jsEngine(): JsEngine? {
        return module.jsEngine()
    }

    override fun adEventListener(): AdEventListener? {
        return module.adEventListener()
    }

    override fun jsPreloadBridge(): JsPreloadBridge? {
        return module.jsPreloadBridge()
    }

    /**
     * Eight arguments are forwarded positionally with no validation; id may be null here because
     * the override keeps the interface's String? type.
     */
    override fun createAdModule(
        applicationModule: ApplicationModule2,
        ad: Offer,
        activityResultListener: ActivityResultListener,
        id: String?,
        time: Long,
        catalogFrameParams: String,
        trampolineChannel: ReceiveChannel<TrampolineEvent>,
        adProgressTracking: AdProgressTracking
    ) = module.createAdModule(
        applicationModule,
        ad,
        activityResultListener,
        id,
        time,
        catalogFrameParams,
        trampolineChannel,
        adProgressTracking
    )

    override fun sessionId(): String? {
        return module.sessionId()
    }

    override fun networkConnectionMonitor(): NetworkConnectionMonitor? {
        return module.networkConnectionMonitor()
    }

    override fun jsBridge(): JsBridge? {
        return module.jsBridge()
    }

    /**
     * Hands on whatever channel the module returns without adding buffering or a second receiver,
     * so the caller consumes from the module's channel.
     */
    override fun trampolineChannel(): ReceiveChannel<TrampolineEvent>? {
        return module.trampolineChannel()
    }

    override fun clientErrorController(): ClientErrorControllerIf? {
        return module.clientErrorController()
    }

    override fun mraidPreloadRegistry(): MraidPreloadRegistry? {
        return module.mraidPreloadRegistry()
    }

    override fun appId(): String? {
        return module.appId()
    }

    override fun placementName(): String? {
        return module.placementName()
    }

    override fun threadAssert(): ThreadAssert? {
        return module.threadAssert()
    }

    /**
     * Like the rest, this last accessor forwards with no fallback; its DeviceParameterCollector is
     * the same type createViewControllerParams takes as platformData.
     */
    override fun platformData(): DeviceParameterCollector? {
        return module.platformData()
    }
}
