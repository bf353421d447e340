package app.tracking2

import app.tracking.AdDownloader

/**
 * Holds the event controller.
 */
class EventControllerHolder(
    /**
     * The [AdDownloader] object to hold
     */
    val eventController: AdDownloader
) : NetworkResponse2
