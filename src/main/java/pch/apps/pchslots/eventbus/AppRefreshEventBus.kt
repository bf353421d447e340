/*
 * Keeps one shared bus without replay. The consumed flag lives on the event object, which all
 * subscribers of one post share.
 */
package pch.apps.pchslots.eventbus

/** New app data: an hourly refresh, or the midnight one that starts a new game day. */
class AppRefreshEventBus : EventBus<AppRefreshEventBus.AppRefreshEvent>() {

    class AppRefreshEvent(val refreshType: RefreshType) {
        /** Set by the first subscriber that acted on the event. */
        var consumed = false

        enum class RefreshType {
            HOURLY_REFRESH,
            MID_NITE_REFRESH
        }
    }

    companion object {
        private val instance = AppRefreshEventBus()

        @JvmStatic
        fun getInstance() = instance
    }
}
