/*
 * Result of fetching script source: its text, or an error message.
 */
package app.initialization

sealed class JsFetchResult {
    class JsFetchSuccess(val value: String) : JsFetchResult()
    class JsFetchError(val message: String) : JsFetchResult()
}
