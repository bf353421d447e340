package pch.apps.libraries.ui.utils.exception

/**
 * Thrown when a sprite is started without frames to play.
 */
class SpriteNotLoadedException(message: String?) : Exception(message)
