/*
 * Contract for timing a page: stop it with a close reason, report the result, and follow
 * visibility; each reason carries a lowercase string.
 */
package app.tracking2

/**
 * Records how long a page takes to load and how long it stays on screen.
 */
interface PageTracker {
    var recording: Boolean
    var onPageEnabled: Boolean

    fun stop(reason: PageCloseReason)
    fun report()
    fun onVisibilityChanged(visible: Boolean)

    enum class PageCloseReason(val reasonString: String) {
        LOADED("loaded"),
        CLOSED("closed"),
        NAVIGATED("navigated")
    }
}
