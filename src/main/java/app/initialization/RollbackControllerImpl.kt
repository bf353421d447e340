/*
 * Swaps a running controller for a new one built from its context, user id and distributor id plus
 * the given consent status. performRollback first deletes the stored core script and initializes
 * with no script text; rollbackWithTimeout downloads script text through fetchJavascript and hands
 * it to rollbackInternal, all under one deadline. Only a Completed initialization returns
 * RequestSuccess carrying the new controller.
 */
package app.initialization

import app.ad.presentation.CoreJsStorage
import app.ad.presentation.DraraTixController
import app.cache.media.ClientErrorType
import app.placement.js.PlacementEntry
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.network.ConnectionConfiguration
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.withTimeout

class RollbackControllerImpl(
    private val networkController: NetworkController,
    private val storageHelper: CoreJsStorage,
    private val errorCaptureController: ClientErrorControllerIf,
) : RollbackController {
    override suspend fun performRollback(
        oldController: DraraTixController,
        consentStatus: ConsentStatus,
    ): RequestResult {
        DraraTixLog.v("Received SDK Rollback Message.")
        // If deletion fails no controller is built; the request is reported as an internal client
        // error and answered with RollbackNoOp.
        val deleted = storageHelper.deleteCoreJs()
        return if (deleted) {
            val newController =
                DraraTixController(
                    oldController.applicationModule.context,
                    oldController.applicationModule.userId,
                    oldController.applicationModule.distributorId,
                    consentStatus,
                )
            val result = newController.initializeSdk(sdkJs = null)

            // On Completed each old placement has its delegate pointed at the new controller, so
            // its later loadAd and showAd go there, and is added to the new controller's placement
            // set; any other result releases the new controller, which is never returned.
            when (result) {
                is DraraTixController.InitResult.Completed -> {
                    // Move the existing placements over to the new controller.
                    oldController.applicationModule.placementManager.placements.forEach { placement ->
                        placement.delegate = newController
                        (newController.applicationModule.placementManager.placements as MutableSet<PlacementEntry>).add(placement)
                    }
                    RequestResult.RequestSuccess(newController)
                }
                else -> {
                    newController.release()
                    RequestResult.RollbackNoOp
                }
            }
        } else {
            errorCaptureController.sendClientError(
                ClientErrorType.HYPRErrorTypeSDKInternalError,
                "Rollback requested against base SDK",
                3)
            RequestResult.RollbackNoOp
        }
    }

    /**
     * timeout arrives in milliseconds and becomes the connection timeout. Only a Success with a
     * successful status code yields the body text; a failed status or any other response kind
     * gives the same error message.
     */
    private suspend fun fetchJavascript(
        sdkLocation: String,
        timeout: Long,
    ): JsFetchResult {
        val config = ConnectionConfiguration(timeoutInMs = timeout.toInt())
        val fetchResponse = networkController.getRequest(sdkLocation, config)
        return when (fetchResponse) {
            is NetworkResponse.Success -> {
                if (fetchResponse.isResponseCodeSuccessful) {
                    JsFetchResult.JsFetchSuccess(fetchResponse.value as String)
                } else {
                    JsFetchResult.JsFetchError("Error upgrading javascript with unsuccessful network response.")
                }
            }
            else -> JsFetchResult.JsFetchError("Error upgrading javascript with unsuccessful network response.")
        }
    }

    override suspend fun rollbackWithTimeout(
        rollbackSdkLocation: String,
        oldController: DraraTixController,
        consentStatus: ConsentStatus,
        timeout: Long
    ): RequestResult = try {
        // The caller's timeout is in seconds: 5 becomes 5000 ms, used both as the withTimeout
        // deadline for fetch plus initialization and as the connection timeout of the fetch.
        val timeoutInMilliseconds = timeout * 1000
        withTimeout(timeoutInMilliseconds) {
            when (val fetch = fetchJavascript(rollbackSdkLocation, timeoutInMilliseconds)) {
                is JsFetchResult.JsFetchSuccess -> {
                    when (val result = rollbackInternal(fetch.value, oldController, consentStatus)) {
                        is RequestResult.RequestSuccess -> { result }
                        else -> { RequestResult.RollbackNoOp }
                    }
                }
                else -> { RequestResult.RollbackNoOp }
            }
        }
    } catch (exception: Exception) {
        // When the deadline passes withTimeout throws TimeoutCancellationException, which lands
        // here as RollbackFailed, like any other exception from the fetch or initialization.
        RequestResult.RollbackFailed
    }

    /**
     * Same swap as in performRollback, but initializes with downloaded script text and leaves the
     * stored script alone.
     */
    private suspend fun rollbackInternal(
        sdkJs: String,
        oldController: DraraTixController,
        consentStatus: ConsentStatus
    ): RequestResult {
        val newController =
            DraraTixController(
                oldController.applicationModule.context,
                oldController.applicationModule.userId,
                oldController.applicationModule.distributorId,
                consentStatus,
            )
        val result = newController.initializeSdk(sdkJs)
        return when (result) {
            is DraraTixController.InitResult.Completed -> {
                // Move the existing placements over to the new controller.
                oldController.applicationModule.placementManager.placements.forEach { placement ->
                    placement.delegate = newController
                    (newController.applicationModule.placementManager.placements as MutableSet<PlacementEntry>).add(placement)
                }
                RequestResult.RequestSuccess(newController)
            }
            else -> {
                newController.release()
                RequestResult.RollbackNoOp
            }
        }
    }

}
