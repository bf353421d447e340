package app.ad.info

/**
 * The orientations an offer allows.
 */
enum class WebServices(val value: String) {
    PORTRAIT("portrait"),
    LANDSCAPE("landscape"),
    ANY("any")
}
