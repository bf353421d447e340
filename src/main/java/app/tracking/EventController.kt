/*
 * Sends ad tracking and completion events in two ways: directly over HTTP through the
 * NetworkController, or by evaluating calls on a script-side HYPREventController through the
 * JsEngine. The controller registers itself with the web engine at construction. It acts as its
 * own coroutine scope for fire-and-forget requests. Its endpoint URLs are mutable and read at call
 * time. Each nested job class holds the controller and makes one script call when run.
 */
package app.tracking

import app.ad.presentation.CoreWebController
import app.ad.presentation.JsEngine
import app.cache.media.ClientErrorType
import app.network.request.postRequest
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.network.ConnectionConfiguration
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class EventController(
    val jsEngine: JsEngine,
    private val distributorId: String,
    private val userId: String,
    private val baseParameters: ParameterCollectorIf,
    private val clientErrorController: ClientErrorControllerIf,
    val networkController: NetworkController,
    private val threadAssert: ThreadAssert
) : CoroutineScope, EventControllerIf {
    /**
     * A SupervisorJob keeps one failed launched request from cancelling the scope or the other
     * requests started from it.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default
    /**
     * These URLs are vars read only when each request is built, so reassigning one affects later
     * requests only.
     */
    var offerCompletionUrl = "${DraraTixProperties.baseUrl}/offer_completion/complete"
    var sharingsUrl = "${DraraTixProperties.baseUrl}/sharings"
    var viewingsUrl = "${DraraTixProperties.baseUrl}/viewings"

    /**
     * This runs during construction. The cast throws ClassCastException unless jsEngine is a
     * CoreWebController.
     */
    init {
        (jsEngine as CoreWebController).addInterface(
            this, "HYPRRequestParamListener"
        )
    }

    /**
     * Makes an async request to the server to say the ad has completed/the reward has been earned
     */
    suspend fun sendOfferCompletion(
        uid: String,
        rewardToken: String,
        token: String,
        viewingId: String
    ): CompletionResult {
        // These defaults are returned when no branch below overrides them: statusCode stays 0
        // after an exception and after a Success whose code is not successful.
        var errorMessage = "Error sending completion request"
        var statusCode: Int = 0
        try {
            val params = baseParameters.getParameters()
            params.put("uid", uid)
            params.put("reward_token", rewardToken)
            params.put("token", token)
            params.put("viewing_id", viewingId)

            when (val response =
                postRequest(
                    networkController = networkController,
                    url = offerCompletionUrl,
                    body = params.toString()
                )
            ) {
                is NetworkResponse.Success -> {
                    if (response.isResponseCodeSuccessful) {
                        // A 202 still counts as completion, but it is also reported as a client
                        // error at level 5.
                        if (response.code == 202) {
                            clientErrorController.sendClientError(
                                ClientErrorType.HYPRErrorTypePostOfferQuestionsNotSupported,
                                "202 response from offer completion request.",
                                5
                            )
                        }
                        return CompletionResult.Success
                    }
                }
                is NetworkResponse.Failure -> {
                    // Only a Failure carries its status code into the returned Error.
                    statusCode = response.code
                    errorMessage = "Failed to make http request. response: ${response.errorMessage}"
                }
            }
        } catch (e: Exception) {
            errorMessage = "Error sending completion request: ${e.localizedMessage}"
        }
        //Log the error on a debug level
        DraraTixLog.d(errorMessage)
        return CompletionResult.Error(statusCode, errorMessage)
    }

    /**
     * Logs an error when an invalid/malformed completion url is received
     */
    fun reportInvalidEndpoint(completionEndpoint: String) {
        val errorMsg = "Invalid Endpoint: $completionEndpoint"
        clientErrorController.sendClientError(ClientErrorType.HYPRErrorInvalidEndpoint, errorMsg, 4)
    }

    /**
     * Updates the viewing duration event
     */
    fun updateViewingDuration(
        token: String,
        viewingId: String,
        duration: String
    ) {
        // Callers must be on the main thread. The request itself runs later on Dispatchers.Default
        // via launch.
        threadAssert.runningOnMainThread()
        val viewingDateUpdate = JSONObject()
        try {
            viewingDateUpdate.apply {
                put("duration", duration)
                put("distributorid", distributorId)
                put("uid", userId)
                put("token", token)
            }

            // The PUT is fire-and-forget: its result is ignored and this method returns before it
            // finishes. For viewingId abc, the URL becomes viewingsUrl followed by /abc.
            launch {
                networkController.putRequest("$viewingsUrl/$viewingId", viewingDateUpdate.toString(), ConnectionConfiguration())
            }
        } catch (jsonException: JSONException) {
            // Putting String values is not expected to throw, so a JSONException goes to the
            // thread assert rather than to the log.
            threadAssert.shouldNeverBeCalled(jsonException.message)
        } catch(e: IllegalArgumentException) {
            DraraTixLog.e("Error sending duration updates: ${e.message}")
        }
    }

    class PixelTrackingJob(
        private val eventController: EventController,
        private val eventId: String
    ) {
        suspend fun run() {
            // JSONObject.quote turns the id into an escaped string literal, so quotes or
            // backslashes inside it cannot break the evaluated script.
            eventController.jsEngine.evaluate(
                "HYPREventController.sendPixelTrackingEvents(${JSONObject.quote(eventId)})",
            )
        }
    }

    class SeltaNexVisitJob(
        private val eventController: EventController,
        private val sharingId: String,
        private val url: String
    ) {
        suspend fun run() {
            eventController.jsEngine.evaluate(
                "HYPREventController.sendSeltaNexVisitEvent(${JSONObject.quote(sharingId)}, ${JSONObject.quote(url)})",
            )
        }
    }

    class SeltaNexTimeSpentJob(
        private val eventController: EventController,
        private val sharingId: String,
        private val timeSpent: JSONObject
    ) {
        suspend fun run() {
            // timeSpent is serialized and then quoted, so the script receives it as a JSON string
            // rather than as an object literal.
            eventController.jsEngine.evaluate(
                "HYPREventController.sendSeltaNexTimeSpent(${JSONObject.quote(sharingId)}, ${JSONObject.quote(timeSpent.toString())})",
            )
        }
    }
}
