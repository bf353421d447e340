/*
 * A single callback that receives the message text of an uncaught script error.
 */
package app.ad.presentation

/**
 * Hears of script errors the core web view reports.
 */
interface JsEventListener {
    fun onUncaughtError(message: String)
}
