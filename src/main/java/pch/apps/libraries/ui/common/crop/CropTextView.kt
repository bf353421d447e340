/*
 * A text view with uniform auto-size whose text is rendered into an offscreen mask bitmap over a
 * prebuilt background, and the mask is pushed to an observer on every draw. The background setters
 * only record a color or drawable. onLayout turns these into a size-matched background bitmap and
 * allocates the mask whenever the view's dimensions change. onDraw clears the mask, lays the
 * background onto it, then has AppCompatTextView draw the text into the mask canvas rather than
 * the supplied canvas, and finally notifies the observer.
 */
package pch.apps.libraries.ui.common.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.widget.TextViewCompat

class CropTextView : AppCompatTextView, CropView {

    /**
     * Text view whose text is drawn into a mask bitmap that is handed to the crop observer.
     *
     *     !!Needs to have width to determine correct size!!
     */

    var currentWidth: Int = 0
    /**
     * currentWidth and currentHeight hold the size the bitmaps were last built for; both start at
     * zero, so the first layout with a non-zero size always builds them.
     */
    var currentHeight: Int = 0

    var bgColor: Int? = null
    var bgDrawable: Drawable? = null

    var maskCanvas: Canvas? = null
    /**
     * Keeps the Canvas that painted bgBitmap during the last rebuild.
     */
    var bgCanvas: Canvas? = null

    var maskBitmap: Bitmap? = null
    var bgBitmap: Bitmap? = null

    var observer: (Bitmap) -> Unit = {}

    /**
     * Stores the drawable instead of setting the View background; it is used only when onLayout
     * next rebuilds bgBitmap.
     */
    override fun setBackgroundResource(resId: Int) {
        bgDrawable = ContextCompat.getDrawable(context, resId)
    }

    override fun setBackground(background: Drawable?) {
        bgDrawable = background
    }

    override fun setBackgroundColor(color: Int) {
        bgColor = color
    }

    constructor(context: Context) : super(context) {
        setWillNotDraw(false)
        // Uniform auto-size, with the default minimum, maximum and step sizes, scales the text to
        // fit the view's bounds; each constructor repeats these two calls because none delegates
        // to another.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setWillNotDraw(false)
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setWillNotDraw(false)
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }

    /**
     * Swaps in the new observer and, if a mask already exists from a previous layout, invokes it
     * immediately with that bitmap.
     */
    override fun setBitmapToCropObserver(onBitmapUpdate: (Bitmap) -> Unit) {
        this.observer = onBitmapUpdate
        maskBitmap?.let { onBitmapUpdate.invoke(it) }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Bitmaps are rebuilt when either dimension changes; setter values are captured here,
        // so later background changes show only after a rebuild.
        if (width > 0 && height > 0 && (currentWidth != width || currentHeight != height)) {
            currentWidth = width
            currentHeight = height

            // The mutable copy is needed so maskCanvas can draw into the bitmap.
            maskBitmap = Bitmap.createBitmap(
                currentWidth,
                currentHeight,
                Bitmap.Config.ARGB_8888
            ).copy(Bitmap.Config.ARGB_8888, true)
            maskCanvas = maskBitmap?.let { Canvas(it).apply { drawColor(Color.TRANSPARENT) } }

            bgBitmap = Bitmap.createBitmap(currentWidth, currentHeight, Bitmap.Config.ARGB_8888)
                .copy(Bitmap.Config.ARGB_8888, true)
            bgCanvas = bgBitmap?.let { canvas ->
                Canvas(canvas).apply {
                    // Color is painted first and the drawable, converted to a bitmap at the full
                    // view size, is painted over it; if both are null the bitmap stays fully
                    // transparent.
                    bgColor?.let { colour ->
                        drawColor(colour)
                    } ?: drawColor(Color.TRANSPARENT)
                    bgDrawable?.let { drawable ->
                        drawBitmap(
                            drawable.toBitmap(
                                currentWidth,
                                currentHeight,
                                Bitmap.Config.ARGB_8888
                            ),
                            0f,
                            0f,
                            null
                        )
                    }
                }
            }

            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // CLEAR mode wipes every pixel, alpha included, so transparent areas of the background do
        // not keep the previous frame's text; a plain transparent fill in the default source-over
        // mode would leave those pixels unchanged.
        maskCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        bgBitmap?.let { maskCanvas?.drawBitmap(it, 0f, 0f, null) }
        // super.onDraw renders the text into the mask, so the text lands on top of the background
        // copied in the previous step.
        maskCanvas?.let { super.onDraw(it) }
        // The same bitmap instance is delivered on every draw until a resize replaces it.
        maskBitmap?.let { observer.invoke(it) }
    }
}
