package com.draratix.android.sdk.analytics

/**
 * What closed an ad, as the script names it.
 */
enum class AdClosedAction(private val value: String) {
    UNKNOWN("unknown"),
    NATIVE_CLOSE_BUTTON("native_close_button"),
    ERROR_DIALOG_OK("error_dialog_ok");

    fun getValue(): String = value
}
