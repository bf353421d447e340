/*
 * One-method contract for storing a bitmap under a given file name.
 */
package app.cache.media

import android.graphics.Bitmap

/**
 * Stores a picture for the user; returns where it went, or null when it could not be stored.
 */
interface ImageSaver {
    fun saveImage(fileName: String, bitmap: Bitmap): String?
}
