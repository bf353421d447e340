package com.draratix.android.sdk.analytics

/**
 * Progress of an ad on screen, as the script names it.
 */
enum class AdProgressState(private val value: String) {
    INPROGRESS("inprogress"),
    BACKGROUNDED("backgrounded");

    fun getValue(): String = value
}
