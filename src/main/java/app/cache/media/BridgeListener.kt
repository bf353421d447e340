/*
 * Each method handles one ad request. Urls, event parameters and the forced orientation arrive as
 * raw strings for the implementer to interpret.
 */
package app.cache.media

/**
 * Receives the MRAID calls an ad makes through [JsBridge].
 */
interface BridgeListener {
    fun close()
    fun open(url: String)
    fun createCalendarEvent(params: String)
    fun storePicture(uri: String)
    fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String)
    fun useCustomClose(useCustomClose: Boolean)
    fun playVideo(url: String)
}
