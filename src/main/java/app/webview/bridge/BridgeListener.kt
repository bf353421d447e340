/*
 * Callback through which a player page is told of player state and viewability changes.
 */
package app.webview.bridge

/**
 * Tells a player page about the state of its player.
 */
interface BridgeListener {
    fun onStateChanged(state: PlayerState)
    fun onViewableChanged(viewable: Boolean)
}
