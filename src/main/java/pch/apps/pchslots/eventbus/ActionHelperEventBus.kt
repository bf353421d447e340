/*
 * Keeps one shared bus, created with replay of the last event, behind getInstance. Its events
 * carry a mutable flag that all subscribers see.
 */
package pch.apps.pchslots.eventbus

/**
 * Content-path progress: a content path or action to run, a reset path, or an action error. A screen
 * that subscribes later (e.g. HOME shown again after the event) gets the last event too.
 */
class ActionHelperEventBus : EventBus<ActionHelperEventBus.ActionHelperEvent>(replayLast = true) {

    /**
     * [path] is the content path concerned, [chainedPath] the one to continue with; the first
     * subscriber that acts on an event sets [handled].
     */
    class ActionHelperEvent(val type: ActionHelperEventType, val path: String? = null, val chainedPath: String? = null) {
        /**
         * A replayed event is the same object, so a flag set once stays set for later subscribers,
         * which lets them skip an event already acted on.
         */
        var handled = false

        enum class ActionHelperEventType {
            CONTENT_PATH_DONE,
            PENDING_CONTENT_PATH_DONE,
            CP_RESET,
            SUBMIT_SWEEPS,
            PASS_THROUGH_SUSPEND,
            PASS_THROUGH_VALIDATION_ERROR,
            DISMISS_INTERRUPT_ERROR,
            ACTION_ERROR
        }
    }

    companion object {
        private val instance = ActionHelperEventBus()

        @JvmStatic
        fun getInstance() = instance
    }
}
