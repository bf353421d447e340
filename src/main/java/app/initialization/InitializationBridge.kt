/*
 * Connects a JavaScript initialization routine to a suspending Kotlin call. initialize stores the
 * caller's continuation, registers this object as a listener, and evaluates a script that builds
 * the JS controller from the base host and the collected parameters. The script then calls back
 * through the JavascriptInterface methods. Success, failure, rejection, an upgrade request or an
 * uncaught error each resume the waiting caller at most once through completeInitialization, which
 * then unregisters the listener. The remaining callbacks set endpoints, logging and Open
 * Measurement on coroutines in the given scope, and they depend on initialize having stored the
 * delegator first.
 */
package app.initialization

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import app.ad.presentation.CoreWebController
import app.ad.presentation.DraraTixController
import app.ad.presentation.JsEngine
import app.ad.presentation.JsEventListener
import app.cache.media.ClientErrorType
import app.measurement.session.FetchOmSdkScriptJob
import app.measurement.session.MeasurementSession
import app.parameters.DeviceParameterCollector
import app.tracking.EventController
import app.util.CoroutineUtils
import omsdk.OmSdkActivator
import omsdk.partner.OmPartner
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import java.net.URL
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Initialization listener exposed to the JavaScript engine as "HYPRInitListener".
 */
@SuppressLint("AddJavascriptInterface")
class InitializationBridge(
    private val jsEngine: JsEngine,
    internal val platformData: DeviceParameterCollector,
    private val errorCaptureController: ClientErrorControllerIf,
    private val context: Context,
    scope: CoroutineScope,
    assert: ThreadAssert
) : InitializationListener, JsEventListener, CoroutineScope by scope + CoroutineName("InitializationController") {
    /**
     * Holds the suspended caller of initialize until the first terminal callback arrives. Null
     * means nothing is waiting.
     */
    var pendingContinuation: Continuation<InitializationResult>? = null
    internal lateinit var initializationDelegator: InitializationDelegator

    /**
     * Registers the interface once, at construction, so the name exists before initialize
     * evaluates any script that calls it. The cast requires jsEngine to be a CoreWebController, or
     * construction throws ClassCastException.
     */
    init {
        var webController = jsEngine as CoreWebController
        webController.addInterface(this, "HYPRInitListener")
    }

    suspend fun initialize(
        delegator: InitializationDelegator,
        parameterCollector: ParameterCollectorIf
    ) : InitializationResult =  suspendCoroutine { continuation ->
        initializationDelegator = delegator
        pendingContinuation = continuation
        // An invalid base URL makes this constructor throw MalformedURLException inside the
        // suspendCoroutine block, so the exception reaches the caller of initialize.
        val baseURL = URL(DraraTixProperties.baseUrl)
        // URL.port is -1 when the URL names no port. So host h with port 8443 gives "h:8443", and
        // host h with no port gives just "h".
        val baseURLString = if (baseURL.port != -1) "${baseURL.host}:${baseURL.port}" else baseURL.host
        var webController = jsEngine as CoreWebController
        // Being in this list is what routes onUncaughtError here while initialization is pending.
        webController.listeners.add(this)

        // Launched as a coroutine because collecting the parameters and evaluating both suspend
        launch {
            // The host goes into a JS string literal and the parameters are spliced in as raw
            // script text, so the parameters must already form a valid JS expression.
            jsEngine.evaluate("""
          const HYPRInitializationController = new InitializationController("$baseURLString");
          HYPRInitializationController.initialize(${parameterCollector.getParameters()});
          """
            )
        }
    }

    private fun completeInitialization(result: InitializationResult) {
        val continuation = pendingContinuation
        // A second terminal callback, for example an uncaught error after success, ends here and
        // is reported instead of resuming again. Resuming a continuation twice throws
        // IllegalStateException.
        if (continuation == null) {
            errorCaptureController.sendClientError(
                ClientErrorType.HYPRErrorTypeSDKInternalError,
                "Initialization received complete already. Ignoring ${result::class.java.simpleName}",
                4
            )
            return
        }

        pendingContinuation = null // Cleared before resuming, so any later completion is ignored
        continuation.resume(result)
        var webController = jsEngine as CoreWebController
        webController.listeners.remove(this)
    }

    @JavascriptInterface
    fun initializationSuccessWithPlacements(placementsJsonString: String, version: Int) {
        // Stored before completing so the version is set by the time the waiting caller resumes.
        platformData.mobileJsVersion = version
        completeInitialization(InitializationResult.PlacementsLoaded(placementsJsonString))
    }

    override fun onUncaughtError(error: String) {
        completeInitialization(InitializationResult.InitializationFailed(error))
    }

    @JavascriptInterface
    fun initializationFailed(error: String) {
        // Matches "406" anywhere in the text. "HTTP 406" becomes a rejection with no message,
        // while "timeout" becomes a failure that carries the text.
        if (error.contains("406")) {
            completeInitialization(InitializationResult.InitializationRejected)
        } else {
            completeInitialization(InitializationResult.InitializationFailed(error))
        }
    }

    @JavascriptInterface
    fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String) {
        // The work is launched into this object's scope so that it runs on that scope's
        // dispatcher. The main-thread assertions below pass only if that dispatcher runs on the
        // main thread.
        launch {
            // This cast and the lateinit delegator assume initialize has already run with a
            // DraraTixController. A call before that throws UninitializedPropertyAccessException
            // inside the coroutine.
            val draraTixController = initializationDelegator as DraraTixController
            val measurementSession = with(draraTixController) {
                applicationModule.threadAssert.runningOnMainThread()

                val appContext = applicationModule.context
                val networkController = applicationModule.networkController
                val threadAssert = applicationModule.threadAssert
                threadAssert.runningOnMainThread()

                // Only IllegalArgumentException is caught here. On that failure the session is
                // built with no partner and no script fetch is started.
                val activated = try {
                    OmSdkActivator.activate(appContext.applicationContext)
                    true
                } catch (e: IllegalArgumentException) {
                    DraraTixLog.e("Open Measurement SDK failed to activate with exception: ${e.localizedMessage}")
                    false
                }
                if (!activated) {
                    DraraTixLog.e("Open Measurement SDK failed to activate")
                    return@with MeasurementSession(null, networkController, threadAssert)
                }

                // If either check throws IllegalArgumentException, the partner becomes null, but
                // the session is still built and the script fetch still starts.
                val omPartner = try {
                    CoroutineUtils.check(omPartnerName, "Name is null or empty")
                    CoroutineUtils.check(omApiVersion, "Version is null or empty")
                    OmPartner(omPartnerName, omApiVersion)
                } catch (e: IllegalArgumentException) {
                    DraraTixLog.e("Error creating Open Measurement Partner with error: ${e.localizedMessage}")
                    null
                }
                MeasurementSession(omPartner, networkController, threadAssert).apply {
                    // Started as a separate child coroutine, so the session reaches the listener
                    // without waiting for the download to finish.
                    launch { FetchOmSdkScriptJob(this@apply, omSdkUrl).run() }
                }
            }
            // Hands the new session to the application module. It is reached from every path
            // above, including failed activation.
            draraTixController.applicationModule.setListener(measurementSession)
        }
    }

    @JavascriptInterface
    fun setCompletionEndpoint(completionEndpoint: String) {
        launch {
            val draraTixController = (initializationDelegator as DraraTixController)
            val eventController = draraTixController.applicationModule.eventController as EventController
            // An invalid URL is reported and not stored, so the previous completion URL stays in
            // effect.
            if (URLUtil.isValidUrl(completionEndpoint)) {
                eventController.offerCompletionUrl = completionEndpoint
            } else {
                eventController.reportInvalidEndpoint(completionEndpoint)
            }
        }
    }

    @JavascriptInterface
    fun setDurationUpdateEndpoint(durationUpdateEndpoint: String) {
        launch {
            val draraTixController = initializationDelegator as DraraTixController
            val eventController = draraTixController.applicationModule.eventController as EventController
            // Same rule as the completion endpoint: only a valid URL replaces viewingsUrl.
            if (URLUtil.isValidUrl(durationUpdateEndpoint)) {
                eventController.viewingsUrl = durationUpdateEndpoint
            } else {
                eventController.reportInvalidEndpoint(durationUpdateEndpoint)
            }
        }
    }

    @JavascriptInterface
    fun setEnableAllLogs(value: Boolean) {
        launch {
            // Applied on the scope's dispatcher, not on the thread that made the JS call, so it
            // takes effect after this method returns.
            DraraTixLog.setAllLoggingEnabled(value)
        }
    }

    @JavascriptInterface
    fun setSharingEndpoint(sharingEndpoint: String) {
        launch {
            val draraTixController = (initializationDelegator as DraraTixController)
            val eventController = draraTixController.applicationModule.eventController as EventController
            // Same rule again: only a valid URL replaces sharingsUrl.
            if (URLUtil.isValidUrl(sharingEndpoint)) {
                eventController.sharingsUrl = sharingEndpoint
            } else {
                eventController.reportInvalidEndpoint(sharingEndpoint)
            }
        }
    }

    @JavascriptInterface
    fun updateJavascript(url: String, version: Int, cacheVersion: Int) {
        DraraTixLog.d("updateJavascript to version $version")
        // An upgrade request ends initialization like success or failure would. The version is
        // only logged, and only the URL and cacheVersion reach the caller.
        completeInitialization(InitializationResult.UpgradeNeeded(url, cacheVersion))
    }
}
