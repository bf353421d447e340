/*
 * Saves a bitmap to the shared Pictures collection through MediaStore on Android Q and later. It
 * inserts a pending row, writes the compressed bytes into it, then clears the pending flag so the
 * image becomes visible. It returns the content URI's path, or null if the insert fails.
 */
package app.cache.media

import android.annotation.TargetApi
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore

import java.io.File

@TargetApi(Build.VERSION_CODES.Q)
class MediaStoreImageSaver(private val appContext: Context) : ImageSaver {

    override fun saveImage(fileName: String, bitmap: Bitmap): String? {
        // Only a .png extension, in any case, selects PNG; every other name, including one with no
        // extension, is stored as JPEG.
        val isPng = File(fileName).extension.equals("png", true)
        val compressionType = if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        val fileType = if (isPng) "image/png" else "image/jpeg"

        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, fileType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/")
            // Keeps the item hidden from other apps until writing finishes.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        val uri = appContext.contentResolver.insert(
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
            values
        ) ?: return null

        appContext.contentResolver.openOutputStream(uri)?.use {
            bitmap.compress(compressionType, 100, it)
        }

        // Clearing first makes the update change only the pending flag.
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        appContext.contentResolver.update(uri, values, null, null)
        return uri.path
    }
}
