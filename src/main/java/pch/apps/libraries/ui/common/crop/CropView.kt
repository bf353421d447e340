/*
 * Contract through which a view passes its mask bitmaps to a callback the caller registers.
 */
package pch.apps.libraries.ui.common.crop

import android.graphics.Bitmap

/**
 * A view that renders itself into a mask bitmap and hands that bitmap to an observer.
 */
interface CropView {
    fun setBitmapToCropObserver(onBitmapUpdate: (Bitmap) -> Unit)
}
