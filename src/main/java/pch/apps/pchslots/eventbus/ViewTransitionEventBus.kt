/*
 * Keeps one shared bus without replay, so only subscribers already listening when ENABLE or
 * DISABLE is posted change the mask.
 */
package pch.apps.pchslots.eventbus

/** Turns the black mask over the screen on or off during screen transitions. */
class ViewTransitionEventBus : EventBus<ViewTransitionEventBus.BlackMaskState>() {

    enum class BlackMaskState {
        ENABLE,
        DISABLE
    }

    companion object {
        private val instance = ViewTransitionEventBus()

        @JvmStatic
        fun getInstance() = instance
    }
}
