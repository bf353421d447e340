/*
 * Handlers for the next, close and finish taps between pages.
 */
package app.seltanex.header

/**
 * Moves between the pages of a web traffic offer.
 */
interface NavigationPresenter {
    fun didTapNext()
    fun didTapClose()
    fun didTapFinish()
}
