package app.tracking2

import app.tracking.EventControllerIf

/**
 * Holds the event controller.
 */
class EventControllerHolder(
    /**
     * The [EventControllerIf] object to hold
     */
    val eventController: EventControllerIf
) : PageTimeRecorder
