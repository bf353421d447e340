/*
 * Abstracts an engine that evaluates scripts suspendingly and exposes objects to them.
 */
package app.ad.presentation

/**
 * Runs the SDK's core script and lets objects be called from it.
 */
interface JsEngine {
    suspend fun evaluate(script: String)
    fun addInterface(obj: Any, name: String)
    fun close()
}
