/*
 * A closed set of events the presenter reacts to; only VideoPaused carries data.
 */
package app.video.player

sealed class ViewState {

    data class VideoPaused(val seekPosition: Int) : ViewState()
    object Load : ViewState()
    object Back : ViewState()
    object Exit : ViewState()
    object ToggleControls : ViewState()
    object Close : ViewState()

}
