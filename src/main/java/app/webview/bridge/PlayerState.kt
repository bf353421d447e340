/*
 * The player states a page can be told of, each carrying the lowercase string the page receives.
 */
package app.webview.bridge

enum class PlayerState(val value: String) {
    LOADING("loading"),
    DEFAULT("default"),
    EXPANDED("expanded"),
    HIDDEN("hidden")
}
