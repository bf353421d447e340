/*
 * Owns the WebView that runs the core script and exposes it through JsEngine: adding JavaScript
 * interfaces, evaluating scripts and tearing down. CoreWebChromeClient reads errorPatterns and
 * listeners, and sets errored when console output matches. CorePageLoadClient later resumes a
 * waiting coroutine with true only if no such error was seen by the time the page finished.
 * webview is lateinit, so it must be assigned before any method here is called.
 */
package app.ad.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the core javascript in a WebView and keeps track of the uncaught errors it reports.
 */
internal class CoreWebController(
    private val context: Context
) : JsEngine {
    var errorController: ClientErrorControllerIf? = null
    lateinit var webview: WebView

    /**
     * Once set to true, this flag is never reset by the code here.
     */
    var errored = false
    val errorPatterns = listOf(
            "Uncaught ReferenceError",
            "Uncaught SyntaxError",
            "Unexpected token",
            "Uncaught TypeError"
    )

    val listeners = mutableListOf<JsEventListener>()

    @SuppressLint("AddJavascriptInterface")
    override fun addInterface(obj: Any, name: String) {
        webview.addJavascriptInterface(obj, name)
    }

    /**
     * JavaScript is disabled and both clients are detached before the blank load and destroy. This
     * keeps the page from being handed back to the error and page-load clients during teardown.
     */
    override fun close() {
        webview.settings.javaScriptEnabled = false
        webview.webViewClient = WebViewClient()
        webview.webChromeClient = null
        webview.loadUrl("about:blank")
        webview.destroy()
    }

    /**
     * Switches to the main thread to call the WebView. No callback is passed, so the script's
     * result is discarded.
     */
    override suspend fun evaluate(script: String) = withContext(Dispatchers.Main) {
        evaluateJs(script, null)
    }

    /**
     * Evaluates the script on the core WebView as a single line.
     *
     * @param script Script that you want to evaluate.
     *
     * @param callback Callback when javascript evaluation finished
     */
    private fun evaluateJs(script: String, callback: ((String) -> Unit)?) {
        // Newlines are replaced by spaces. For example, "a()\nb()" is sent as "a() b()".
        val singleLine = script.lines().joinToString(" ")
        webview.evaluateJavascript(singleLine, callback?.let { JsResultCallback(it) })
    }

    class CorePageLoadClient(
        private val continuation: Continuation<Boolean>,
        private val controller: CoreWebController
    ) : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            DraraTixLog.d("onPageFinished for core WebView")

            // Resumes with true when no error pattern matched before the page finished, and with
            // false otherwise.
            continuation.resume(!controller.errored)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            DraraTixLog.d("onPageStarted")
        }
    }
}
