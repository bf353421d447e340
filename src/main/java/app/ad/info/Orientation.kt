/*
 * Pairs each allowed orientation with a lowercase string value.
 */
package app.ad.info

/**
 * The orientations an offer allows.
 */
enum class Orientation(val value: String) {
    PORTRAIT("portrait"),
    LANDSCAPE("landscape"),
    ANY("any")
}
