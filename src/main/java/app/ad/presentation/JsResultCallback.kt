/*
 * Adapts a Kotlin lambda to the web view's ValueCallback for evaluation results.
 */
package app.ad.presentation

import android.webkit.ValueCallback

/**
 * Hands the result of a script evaluation to [callback].
 */
class JsResultCallback(private val callback: (String) -> Unit) : ValueCallback<String> {
    /**
     * A null result reaches the lambda as the text null, so callbacks always receive a non-null
     * string.
     */
    override fun onReceiveValue(value: String?) {
        callback(value ?: "null")
    }
}
