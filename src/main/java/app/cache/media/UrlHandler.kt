/*
 * Callback for a tapped link, receiving its URL.
 */
package app.cache.media

interface UrlHandler {
    fun onLinkedClicked(url: String)
}
