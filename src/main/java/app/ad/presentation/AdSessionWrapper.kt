/*
 * Bundles what one ad view controller needs: the offer, placement name, timestamp and catalog
 * frame parameters passed in, plus collaborators whose defaults are built from the application
 * module's event controller, coroutine scope and context. Any ApplicationModule member called on
 * this object goes to the supplied applicationModule through Kotlin delegation.
 */
package app.ad.presentation

import android.os.Build
import app.presentation.ActivityResultListener
import app.ad.info.Offer
import app.tracking2.EventControllerHolder
import app.tracking2.PageTimeRecorder
import app.tracking2.VideoProgressTracker
import app.tracking2.AdEventListener
import app.cache.media.AlertPresenter
import app.cache.media.ErrorDialogPresenter
import app.cache.media.JsBridge
import app.sdk.ads.core.network.NetworkConnectionMonitor
import app.sdk.ads.core.network.NetworkConnectionMonitorApi21
import app.sdk.ads.core.network.NetworkConnectionMonitorApi24
import app.tracking.AdProgressTracking
import ad.tracking.TrampolineEvent
import app.ad.viewcontroller.PageEventClient
import app.ad.viewcontroller.PageReadyTimerImpl
import app.ad.viewcontroller.PageReadyTimer
import video.overlay.WebViewWithClosableNavBar
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * applicationModule must stay the first parameter because later default values read its
 * eventController, scope and context. Callers can override any defaulted collaborator by naming
 * it.
 */
class AdSessionWrapper constructor(
    val applicationModule: ApplicationModule,
    override val ad: Offer,
    override val activityResultListener: ActivityResultListener,
    override val placementName: String?,
    override val timestamp: Long,
    override val catalogFrameParams: String,
    override val pageTimeRecorder: PageTimeRecorder = EventControllerHolder(applicationModule.eventController),
    override val trampolineChannel: ReceiveChannel<TrampolineEvent>,
    override val adProgressTracking: AdProgressTracking,
    override val webviewClient: PageEventClient = PageEventClient(),
    override val mraidJSInterface: JsBridge = JsBridge(),
    override val pageReadyTimer: PageReadyTimer = PageReadyTimerImpl(applicationModule.scope),
    override val internetConnectionDialog: AlertPresenter = ErrorDialogPresenter(),
    override val networkConnectionMonitor: NetworkConnectionMonitor = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        /**
         * SDK_INT below N (API 24) takes this branch, so a device on API 23 gets the API 21
         * monitor while API 24 and above get the other.
         */
        NetworkConnectionMonitorApi21(applicationModule.context)
    } else {
        NetworkConnectionMonitorApi24(applicationModule.context)
    },
    override val videoTrackingDelegate: AdEventListener = VideoProgressTracker(),
    createDraraTixWebViewWithClosableNavBar: Function4<*, *, *, *, *> = WebViewWithClosableNavBar.factory
) : ViewControllerModule, ApplicationModule by applicationModule
