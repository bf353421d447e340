/*
 * Contract for fetching images into a disk cache ahead of time and reading them back as bitmaps.
 */
package app.cache.media

import android.graphics.Bitmap

/**
 * Downloads images ahead of use and keeps them on disk.
 */
interface ImageCacheManager {
    suspend fun preloadImage(key: String)

    suspend fun loadImage(key: String): Result2<Bitmap>
}
