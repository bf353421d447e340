/*
 * Renders the view's own drawing over a prebuilt background into an offscreen mask bitmap, and
 * hands that bitmap to a registered observer instead of using the normal View background. The
 * background setters only store a color or drawable. onLayout reads those values when it allocates
 * size-matched mask and background bitmaps, so they take effect only if set before the first sized
 * layout or a size change. Each onDraw copies the background onto the mask, runs View's default
 * drawing into the mask canvas, then passes the mask to the observer.
 */
package pch.apps.libraries.ui.common.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

class CropSimpleView : View, CropView {

    /**
     * Stores the drawable rather than applying it as the View background; it is painted into
     * backgroundBitmap at the next rebuild in onLayout.
     */
    override fun setBackgroundResource(resId: Int) {
        bgDrawable = ContextCompat.getDrawable(context, resId)
    }

    override fun setBackground(background: Drawable?) {
        bgDrawable = background
    }

    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
    }

    var currentWidth: Int = 0
    var currentHeight: Int = 0

    var backgroundColor: Int? = null
    var bgDrawable: Drawable? = null

    var maskCanvas: Canvas? = null

    var maskBitmap: Bitmap? = null

    var backgroundBitmap: Bitmap? = null

    var observer: (Bitmap) -> Unit = {}

    /**
     * Replaces any previous observer, and delivers the current mask at once if layout has already
     * built one, so a late registrant does not wait for the next draw.
     */
    override fun setBitmapToCropObserver(onBitmapUpdate: (Bitmap) -> Unit) {
        observer = onBitmapUpdate
        maskBitmap?.let { onBitmapUpdate.invoke(it) }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setWillNotDraw(false)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Rebuilds only when the view has a size and either dimension differs from those last used.
        if (width > 0 && height > 0 && (currentWidth != width || currentHeight != height)) {
            currentWidth = width
            currentHeight = height

            // copy with mutable set to true yields a mutable bitmap that the Canvas below can draw
            // into.
            maskBitmap = Bitmap.createBitmap(currentWidth, currentHeight, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true)
            maskCanvas = maskBitmap?.let { Canvas(it).apply { drawColor(Color.TRANSPARENT) } }

            backgroundBitmap = Bitmap.createBitmap(currentWidth, currentHeight, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true)
            backgroundBitmap?.let { background ->
                Canvas(background).apply {
                    // The color is filled first, then the drawable is scaled to the full view size
                    // and drawn on top; with neither set, the background stays transparent.
                    backgroundColor?.let { color -> drawColor(color) } ?: drawColor(Color.TRANSPARENT)
                    bgDrawable?.let { drawable -> drawBitmap(drawable.toBitmap(currentWidth, currentHeight, Bitmap.Config.ARGB_8888), 0f, 0f, null) }
                }
            }

            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The background goes down first so the content drawn by super.onDraw lands on top of it.
        backgroundBitmap?.let { maskCanvas?.drawBitmap(it, 0f, 0f, null) }
        maskCanvas?.let { super.onDraw(it) }
        // The observer receives the same bitmap instance on every draw until the next resize, so a
        // consumer that keeps it will see later frames.
        maskBitmap?.let { observer.invoke(it) }
    }

}
