/*
 * Downloads a script from scriptUrl through the session's network controller and stores the body
 * in measurementSession.omSdkScript only when the response is a Success with a successful status
 * code; every other outcome is logged and leaves the stored script unchanged.
 */
package app.measurement.session

import app.network.request.getRequest
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog

internal class FetchOmSdkScriptJob(
    private val measurementSession: MeasurementSession,
    private val scriptUrl: String
) {
    suspend fun run() {
        when (val request = measurementSession.networkController.getRequest(path = scriptUrl)) {
            is NetworkResponse.Success -> {
                // A Success result can still carry a failing status code, so both checks are
                // needed before storing.
                if (request.isResponseCodeSuccessful) {
                    measurementSession.omSdkScript = request.value
                } else {
                    DraraTixLog.e("Error with network call to fetch OM SDK js library. $scriptUrl")
                }
            }
            else -> {
                DraraTixLog.e("Error with network call to fetch OM SDK js library. $scriptUrl")
            }
        }
    }
}
