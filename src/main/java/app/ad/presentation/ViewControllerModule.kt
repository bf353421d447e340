/*
 * Extends the shared application module with the state and helpers of one ad's screen. These cover
 * the offer with its origin and start time, the channel of trampoline events, the progress and
 * page-time trackers, and the web view client, script bridge and page ready timer. They also cover
 * the connectivity dialog and monitor. Because it is also an ApplicationModule, the screen reaches
 * both shared services and per-ad state through a single object.
 */
package app.ad.presentation

import ad.tracking.TrampolineEvent
import app.ad.info.Offer
import app.ad.viewcontroller.PageEventClient
import app.ad.viewcontroller.PageReadyTimer
import app.cache.media.AlertPresenter
import app.cache.media.JsBridge
import app.presentation.ActivityResultListener
import app.sdk.ads.core.network.NetworkConnectionMonitor
import app.tracking.AdProgressTracking
import app.tracking2.AdEventListener
import app.tracking2.PageTimeRecorder
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Everything the screen of one ad needs, on top of the SDK's application module.
 */
interface ViewControllerModule : ApplicationModule {
    val ad: Offer
    val activityResultListener: ActivityResultListener
    val placementName: String?
    val timestamp: Long
    val catalogFrameParams: String
    val pageTimeRecorder: PageTimeRecorder
    val trampolineChannel: ReceiveChannel<TrampolineEvent>
    val adProgressTracking: AdProgressTracking
    val webviewClient: PageEventClient
    val mraidJSInterface: JsBridge
    val pageReadyTimer: PageReadyTimer
    val internetConnectionDialog: AlertPresenter
    val networkConnectionMonitor: NetworkConnectionMonitor
    val videoTrackingDelegate: AdEventListener
}
