/*
 * Keeps one shared bus without replay, so a screen that subscribes after the init event was posted
 * never receives it.
 */
package pch.apps.pchslots.eventbus

/** The app's start-up steps that screens wait for (the A/B-test variables being ready). */
class AppInitEventBus : EventBus<AppInitEventBus.AppInitEvent>() {

    /** [ready] tells whether the step succeeded. */
    class AppInitEvent(private val ready: Boolean) {
        fun getValue(): Boolean = ready
    }

    companion object {
        private val instance = AppInitEventBus()

        @JvmStatic
        fun getInstance() = instance
    }
}
