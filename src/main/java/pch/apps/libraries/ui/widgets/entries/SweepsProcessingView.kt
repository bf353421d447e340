/*
 * A ConstraintLayout that paints a loading bitmap behind its children, erases parts of it where
 * cropping children ask, and animates a percentage counter. When layout produces a new non-zero
 * size, onLayout rasterises the loading drawable into a mutable bitmap wrapped by
 * backgroundCanvas. It then wires each CropView child so that the masks it sends are drawn with
 * DST_OUT, which erases those areas, and onDraw paints the result. updatedValue links setProgress
 * and startPercentCount: it holds the shown percentage and seeds the next count. The counter's
 * gradient and final colour come from initProgressColor and targetProgressColor.
 */
package pch.apps.libraries.ui.widgets.entries

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.children
import pch.apps.libraries.ui.R
import pch.apps.libraries.ui.common.crop.CropTextView
import pch.apps.libraries.ui.common.crop.CropView

class SweepsProcessingView : ConstraintLayout {

    /**
     * The colour the counter gradient starts from. Each constructor sets it to splash gray, and it
     * can be replaced directly or through setProgressColors.
     */
    @ColorInt
    var initProgressColor: Int

    /**
     * The colour the gradient ends in, and the solid text colour once the count reaches 22.
     */
    @ColorInt
    var targetProgressColor: Int

    /**
     * The size the background bitmap was last built for; onLayout compares against it so the
     * bitmap is not rebuilt on every pass.
     */
    private var currentHeight = 0
    private var currentWidth = 0
    private var backgroundBitmap: Bitmap? = null
    private var backgroundCanvas: Canvas? = null
    /**
     * DST_OUT keeps the destination only where the source is transparent, so opaque mask pixels
     * erase the background in proportion to their alpha.
     */
    private val paintCrop = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }
    /**
     * The last percentage shown, which becomes the start value of the next startPercentCount.
     */
    private var updatedValue = 0
    private var count = 0

    constructor(context: Context) : super(context) {
        initProgressColor = ContextCompat.getColor(context, R.color.splash_gray)
        targetProgressColor = ContextCompat.getColor(context, R.color.splash_orange_fill_up)
        // ViewGroups skip onDraw by default, and clearing this flag lets onDraw paint the
        // background bitmap.
        setWillNotDraw(false)
        View.inflate(
            context,
            R.layout.processing_animation_sweeps_load_view, this
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initProgressColor = ContextCompat.getColor(context, R.color.splash_gray)
        targetProgressColor = ContextCompat.getColor(context, R.color.splash_orange_fill_up)
        setWillNotDraw(false)
        View.inflate(
            context,
            R.layout.processing_animation_sweeps_load_view, this
        )
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initProgressColor = ContextCompat.getColor(context, R.color.splash_gray)
        targetProgressColor = ContextCompat.getColor(context, R.color.splash_orange_fill_up)
        setWillNotDraw(false)
        View.inflate(
            context,
            R.layout.processing_animation_sweeps_load_view, this
        )
    }

    fun setProgressColors(
        @ColorInt initColor: Int? = null,
        @ColorInt targetColor: Int? = null
    ) {
        // A null argument leaves that colour unchanged, so either colour can be set on its own.
        initColor?.let { initProgressColor = it }
        targetColor?.let { targetProgressColor = it }
    }

    fun setProgressCounterColor(@ColorInt color: Int) {
        findViewById<TextView>(R.id.tvProgress)!!.setTextColor(color)
    }

    // Erases the child's bounds from the background using the given bitmap as mask
    private fun View.cropBitmap(bitmap: Bitmap) {
        // Until onLayout has created backgroundCanvas, the ?. makes this a no-op. The mask is
        // scaled into the child's rectangle in this view's coordinates, including any translation
        // in x and y.
        backgroundCanvas?.drawBitmap(
            bitmap,
            null,
            Rect(
                x.toInt(),
                y.toInt(),
                (x + width).toInt(),
                (y + height).toInt()
            ),
            paintCrop
        )
        // Redraws the whole view so the erased area shows.
        this@SweepsProcessingView.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        backgroundBitmap?.let {
            // Children are drawn after onDraw, so the bitmap sits beneath them.
            canvas.drawBitmap(it, 0f, 0f, null)
        }
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The bitmap is rebuilt only when both dimensions differ from the last build. For example,
        // going from 100×200 to 100×300 keeps the old bitmap, because the width is unchanged.
        if (height > 0 && width > 0 && currentHeight != height && currentWidth != width) {
            currentHeight = height
            currentWidth = width
            backgroundBitmap = ContextCompat.getDrawable(context, R.drawable.loading_process)
                ?.toBitmap(currentWidth, currentHeight, Bitmap.Config.ARGB_8888)
                ?.copy(Bitmap.Config.ARGB_8888, true)
            backgroundBitmap?.let {
                backgroundCanvas = Canvas(it)
            }

            // Registers the crop observer again on the CropView children that already exist, now
            // that a fresh canvas is in place.
            children.forEach { child ->
                if (child is CropView) {
                    child.setBitmapToCropObserver {
                        child.cropBitmap(it)
                    }
                }
            }
        }
    }

    /**
     * Children added by inflation are wired here. Masks they send before the first layout find no
     * canvas and are dropped.
     */
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        if (child is CropView) {
            child.setBitmapToCropObserver {
                child.cropBitmap(it)
            }
        }
    }

    fun setMultiplier(multiplier: String) {
        findViewById<CropTextView>(R.id.tvMultiplier)!!.text = multiplier
    }

    fun setProgress(value: Int) {
        updatedValue = value
        // For example, setProgress(45) shows "45%" and makes 45 the start of the next count.
        findViewById<TextView>(R.id.tvProgress)!!.text = buildString { append(updatedValue).append('%') }
    }

    fun showProgress(visible: Boolean) {
        // INVISIBLE keeps the counter's space, so hiding it does not shift the layout.
        findViewById<TextView>(R.id.tvProgress)!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Counts from the last shown value to the target over the given duration, truncating each
     * frame's float to an Int. For example, counting from 0 to 100 over 1000 ms shows 15% at 150
     * ms.
     */
    fun startPercentCount(duration: Long, target: Int) {
        val animator =
            ValueAnimator
                .ofFloat(updatedValue.toFloat(), target.toFloat()).apply {
                    addUpdateListener { updatedAnimation ->
                        updatedValue = (updatedAnimation.animatedValue as Float).toInt()

                        findViewById<TextView>(R.id.tvProgress)!!.text = buildString {
                            append(updatedValue).append('%')
                        }
                        count++

                        // Between 12 and 21 percent the counter is filled with a moving two-colour gradient
                        if (12 <= updatedValue && updatedValue <= 21) {
                            val startColor: Int = initProgressColor
                            // The gradient length is twice the height minus the value times a
                            // tenth of the height, using integer division. With height 100, value
                            // 12 gives 200 − 120 = 80, and value 16 gives 40. Stops at 0.5 and
                            // 0.55 switch sharply from the start colour to the end colour, and
                            // CLAMP fills everything past the end with the end colour. So as the
                            // length shrinks, the target colour rises up the text.
                            val base = findViewById<TextView>(R.id.tvProgress)!!.height * 2
                            val step = findViewById<TextView>(R.id.tvProgress)!!.height / 10
                            val linearGradient =
                                base - updatedValue * step
                            val endColor: Int =
                                targetProgressColor
                            val firstColor =
                                startColor
                            val secondColor =
                                startColor
                            val thirdColor =
                                endColor
                            val shader =
                                android.graphics.LinearGradient(
                                    0f,
                                    0f,
                                    0f,
                                    linearGradient.toFloat(),
                                    intArrayOf(
                                        firstColor,
                                        secondColor,
                                        thirdColor,
                                        endColor
                                    ),
                                    floatArrayOf(
                                        0f,
                                        0.5f,
                                        0.55f,
                                        1f
                                    ),
                                    Shader.TileMode.CLAMP
                                )

                            findViewById<TextView>(R.id.tvProgress)!!.paint.shader = shader
                        } else if (updatedValue >= 22) {
                            findViewById<TextView>(R.id.tvProgress)!!.paint.shader = null
                            findViewById<TextView>(R.id.tvProgress)!!.setTextColor(
                                targetProgressColor
                            )
                        }

                    }

                    this.duration = duration

                    // A linear interpolator makes the percentage rise at a constant rate.
                    interpolator = LinearInterpolator()

                }

        animator.start()
    }
}
