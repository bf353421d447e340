/*
 * Reports client errors to a server endpoint and lets the page's JavaScript tune that reporting
 * through methods exposed on the web controller as HYPRErrorController. Each report runs in a
 * coroutine on the supplied scope and is dropped when its severity is below minSeverity. Otherwise
 * it is posted as the collected query parameters plus the error message, the error type's ordinal
 * and the logged messages. JavaScript can change minSeverity and the endpoint at runtime, and a
 * rejected endpoint is itself reported as an error.
 */
package app.tracking

import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import app.ad.presentation.CoreWebController
import app.ad.presentation.JsEngine
import app.cache.media.ClientErrorType
import app.network.request.postRequest
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONException
import util.text.builders.MessageBuilders

class ClientErrorController constructor(
    errorReportingEndpoint: String = DraraTixProperties.baseUrl + "/client_error_captures",
    private var minSeverity: Int = 3,
    private val queryParams: ParameterCollectorIf,
    jsEngine: JsEngine,
    private val networkController: NetworkController,
    private val assert: ThreadAssert,
    scope: CoroutineScope
) : ClientErrorControllerIf, CoroutineScope {
    /**
     * Adding a CoroutineName labels the coroutines started here. coroutineContext below exposes
     * this scope, so every launch in the class runs under it and is cancelled with it.
     */
    private val scope: CoroutineScope = scope + CoroutineName("ClientErrorController")
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private var endpoint = errorReportingEndpoint

    /**
     * The cast throws ClassCastException if the engine is not a CoreWebController.
     */
    init {
        (jsEngine as CoreWebController).addInterface(this, "HYPRErrorController")
    }

    @JavascriptInterface
    fun setErrorConfiguration(errorReportingEndpoint: String, minimumSeverityLevel: Int) {
        // Updated before the URL check, so the invalid-endpoint report at severity 4 is itself
        // dropped when JavaScript sets a minimum above 4, such as 5.
        minSeverity = minimumSeverityLevel
        if (URLUtil.isValidUrl(errorReportingEndpoint)) {
            endpoint = errorReportingEndpoint
        } else {
            val errorMsg = MessageBuilders.concatStrings(
                "Invalid Endpoint: ", errorReportingEndpoint
            )
            launch {
                sendClientError(ClientErrorType.HYPRErrorInvalidEndpoint, errorMsg, 4)
            }
        }
    }

    override fun sendClientError(draraTixErrorType: ClientErrorType, errorMessage: String, severity: Int) {
        launch {
            DraraTixLog.d(
                """
            Client Error Capture:
                type: $draraTixErrorType
                message: $errorMessage
                severity: $severity
        """
            )

            // With the default minimum of 3, a severity of 2 is skipped and a severity of 3 or
            // more is posted.
            if (severity < minSeverity) {
                return@launch
            }

            try {
                val body = queryParams.getParameters().apply {
                    put("errorMessage", errorMessage)
                    put("errorTypeKey", draraTixErrorType.ordinal.toString())
                    put("value", DraraTixLog.getLoggedMessages())
                }.toString()

                val response = networkController.postRequest(endpoint, body)
                if (response.isResponseCodeSuccessful) {
                    DraraTixLog.d("Successfully sent client error captures")
                }
            } catch (e: JSONException) {
                // Only JSONException is caught here, and it is handed to the thread assert rather
                // than reported.
                assert.shouldNeverBeCalled(e.message)
            }
        }
    }

    @JavascriptInterface
    fun sendClientErrorCapture(
        validationErrorCollection: String,
        errorType: String,
        errorMessage: String,
        errorSeverity: Int
    ) {
        // sendClientError launches its own coroutine, so this coroutine only schedules that launch
        // and finishes.
        launch {
            // The errorType argument is ignored; captures are always reported as JSON validation errors.
            val errType: ClientErrorType = ClientErrorType.HYPRErrorTypeJsonValidation
            sendClientError(errType, errorMessage, errorSeverity)
        }
    }
}
