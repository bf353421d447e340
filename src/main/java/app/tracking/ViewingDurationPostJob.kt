/*
 * Posts a prepared JSON body to the controller's sharings URL when run, reading that URL at run
 * time and ignoring the response.
 */
package app.tracking

import app.network.request.postRequest
import org.json.JSONObject

class ViewingDurationPostJob(
    private val eventController: EventController,
    private val body: JSONObject,
) {
    suspend fun run() {
        postRequest(
            networkController = eventController.networkController,
            url = eventController.sharingsUrl,
            body = body.toString()
        )
    }
}
