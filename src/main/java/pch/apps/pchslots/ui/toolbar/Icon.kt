/*
 * Base for a toolbar icon: a vertical, centred layout holding one ImageView, whose background
 * toggles between transparent and a pressed colour read from resources. Subclasses supply the
 * image's layout params and fill the image in setupImage, and both are called while the base
 * constructor runs. The toggle state is not stored separately; it is derived by comparing
 * currentColor with the pressed colour.
 */
package pch.apps.pchslots.ui.toolbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.common.FlashyLinearLayout

abstract class Icon : FlashyLinearLayout, BackgroundColorToggler {

    @get:ColorInt
    @ColorInt
    override var currentColor: Int = 0
    @ColorInt
    private var pressedColor: Int = 0
    lateinit var image: ImageView

    override val isToggledOn: Boolean
        get() = currentColor == onColor

    override val onColor: Int
        get() = pressedColor

    /**
     * Transparent leads to pressed, and pressed leads back to transparent.
     */
    override val targetColor: Int
        get() = if (isToggledOn) offColor else onColor

    override val animatedView: View
        get() = this

    override val offColor: Int
        get() = Color.TRANSPARENT

    abstract val customLayoutParams: LinearLayout.LayoutParams

    constructor(context: Context) : super(context, null, 0) {
        createImage()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        createImage()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        createImage()
    }

    /**
     * Runs from every constructor, before subclass property initialisers, so customLayoutParams
     * and setupImage may use only the context and resources. pressedColor is read after
     * setupImage, and currentColor starts at transparent, so the first toggle fades to the pressed
     * colour.
     */
    private fun createImage() {
        image = ImageView(context)
        image.layoutParams = customLayoutParams
        image.adjustViewBounds = true
        addView(image)
        setFlashyImageView(image)

        gravity = Gravity.CENTER
        orientation = VERTICAL

        setupImage()

        pressedColor = ContextCompat.getColor(context, R.color.toolbar_button_bg_pressed_color)
        currentColor = offColor
        setBackgroundColor(offColor)
    }

    abstract fun setupImage()

    override fun toggleBackgroundColor(delay: Long, duration: Long) {
        animateColorTo(delay, duration)
    }
}
