/*
 * Watches console output from the core WebView. Any message containing one of the controller's
 * error patterns marks the controller as errored, notifies its listeners and sends a client error
 * report.
 */
package app.ad.presentation

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import app.cache.media.ClientErrorType
import com.draratix.android.sdk.utility.DraraTixLog

internal class CoreWebChromeClient(
    private val controller: CoreWebController
) : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        val message = consoleMessage.message()
        DraraTixLog.longDebugLog(message)

        // This is a plain substring test, so a message like "Uncaught TypeError: x is undefined"
        // matches anywhere in the text.
        val containsError = controller.errorPatterns.any { message.contains(it) }
        if (containsError) {
            DraraTixLog.e("Core threw an uncaught error. $message")
            controller.listeners.forEach { it.onUncaughtError(message) }
            // CorePageLoadClient reads this flag when the page finishes, so an error seen before
            // then makes the load report false.
            controller.errored = true

            controller.errorController?.sendClientError(
                ClientErrorType.HYPRErrorCollectionTypeJavaScriptEvaluation,
                message.take(800),
                4
            )
        }

        // Returns true for every message, whether or not it matched.
        return true
    }
}
