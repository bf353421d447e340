/*
 * Decodes in up to two passes. Without a given sample size, a bounds-only pass reads the image
 * size and calculateSampleSize picks a power-of-two reduction. The full pass then decodes a
 * mutable bitmap, reusing a given one when it fits.
 */
package pch.apps.libraries.ui.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import pch.apps.libraries.ui.utils.exception.BitmapNotCreatedException

/**
 * Decodes images scaled down to the size they are shown at.
 */
object ImageUtils {

    /**
     * The largest power of two that keeps both sides at or above the requested size.
     * Example: 1000x800 shown at 200x200 gives 4.
     */
    fun calculateSampleSize(width: Int, height: Int, reqWidth: Int, reqHeight: Int): Int {
        var sampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Doubles while the half sides divided by the current size still reach both targets. A
            // 300x300 image for 200x200 halves to 150, which is below target, so the size stays 1.
            while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
                sampleSize *= 2
            }
        }
        return sampleSize
    }

    fun decode(options: BitmapFactory.Options, path: String): Bitmap? = BitmapFactory.decodeFile(path, options)

    /**
     * Decodes a drawable resource for a view of the given size, into [reusableBitmap] when given.
     * A [sampleSize] of 0 works it out from the image bounds.
     *
     * @return the bitmap at index 0 and the sample size used at index 1
     */
    @Throws(BitmapNotCreatedException::class)
    fun decodeBitmapFromResource(resources: Resources, resId: Int, reqWidth: Int, reqHeight: Int,
                                 reusableBitmap: Bitmap?, sampleSize: Int): ArrayList<Any> {
        val options = BitmapFactory.Options()
        var inSampleSize = sampleSize
        // Zero or negative means compute the size; passing back the size from an earlier result
        // skips the bounds pass.
        if (inSampleSize <= 0) {
            options.inJustDecodeBounds = true
            BitmapFactory.decodeResource(resources, resId, options)
            inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight)
            options.inJustDecodeBounds = false
        }
        options.inSampleSize = inSampleSize
        options.inMutable = true
        options.inBitmap = reusableBitmap
        // A reuse mismatch and a null decode both end in BitmapNotCreatedException, so a returned
        // list never holds a null bitmap.
        val bitmap = try {
            BitmapFactory.decodeResource(resources, resId, options)
        } catch (e: IllegalArgumentException) {
            // The reusable bitmap does not fit this image
            null
        } ?: throw BitmapNotCreatedException("Bitmap $resId could not be decoded")
        // Callers read index 0 as the Bitmap and index 1 as the Int sample size, casting each.
        return arrayListOf(bitmap, inSampleSize)
    }
}
