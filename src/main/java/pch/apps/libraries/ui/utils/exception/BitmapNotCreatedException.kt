package pch.apps.libraries.ui.utils.exception

/**
 * Thrown when a frame or image bitmap could not be decoded.
 */
class BitmapNotCreatedException(message: String?) : Exception(message)
