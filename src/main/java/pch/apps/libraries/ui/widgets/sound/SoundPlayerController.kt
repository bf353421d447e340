/*
 * Setting store that the player reads on every play check and writes when sound is toggled.
 */
package pch.apps.libraries.ui.widgets.sound

/**
 * Keeps the user's sound setting for the player; the app stores it in its preferences.
 */
interface SoundPlayerController {
    fun isSoundEnabled(): Boolean

    fun setSoundEnabled(enabled: Boolean)
}
