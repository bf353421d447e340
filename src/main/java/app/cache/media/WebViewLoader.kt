/*
 * Loads HTML data into a WebView on the main dispatcher, so callers may suspend from any thread.
 */
package app.cache.media

import android.annotation.TargetApi
import android.os.Build.VERSION_CODES
import android.webkit.WebView
import app.util.loadDataSafely
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebViewLoader(
    val webView: WebView
) {
    @TargetApi(VERSION_CODES.LOLLIPOP)
    suspend fun loadContent(baseUrl: String, data: String): Unit = withContext(Dispatchers.Main) {
        loadDataSafely(webView, baseUrl, data)
    }
}
