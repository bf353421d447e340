/*
 * Hosts one web view that loads the url extra and screens every navigation the page makes. A
 * navigation whose query has an integer path result ends the activity with that result, and any
 * other one loads normally.
 */
package pch.apps.pchslots.ui.web

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * Plays an internal web game (request 805). The game ends by opening a link that carries its path
 * result, e.g. `...?SpectrumPathRes=0&email=..&gmt=..`: the screen then returns RESULT_OK with
 * "SpectrumPathRes", the game id and the store-redirect content path it was started with (read by
 * MainActivity and SpectrumData). Leaving with back returns RESULT_CANCELED.
 */
class SimpleWebViewActivity : AppCompatActivity() {

    companion object {
        const val URL = "url"
        const val ID = "id"
        const val STORE_REDIRECT_CP = "storeRedirectCp"
        const val SPECTRUM_PATH_RES = "SpectrumPathRes"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Returning false lets the web view load the url itself; returning true stops the load
            // because the activity is finishing.
            override fun shouldOverrideUrlLoading(view: WebView, url: String) = onGameUrl(url)
        }
        webView.loadUrl(intent.getStringExtra(URL).orEmpty())
    }

    /** Ends the game when the url carries a path result; other urls load in the web view. */
    fun onGameUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        // getQueryParameter throws on opaque urls such as mailto:, hence the isHierarchical check.
        // A value like SpectrumPathRes=abc gives null, and the page loads on.
        val pathResult = if (uri.isHierarchical) uri.getQueryParameter(SPECTRUM_PATH_RES)?.toIntOrNull() else null
        pathResult ?: return false
        val result = Intent()
            .putExtra(SPECTRUM_PATH_RES, pathResult)
            .putExtra("gameID", intent.getStringExtra(ID))
            .putExtra(STORE_REDIRECT_CP, intent.getStringExtra(STORE_REDIRECT_CP))
        // email and gmt are added only when the url carries them.
        uri.getQueryParameter("email")?.let { result.putExtra("email", it) }
        uri.getQueryParameter("gmt")?.let { result.putExtra("gmt", it) }
        // The result is set before finish so the caller receives it.
        setResult(RESULT_OK, result)
        finish()
        return true
    }
}
