/*
 * Base for bottom slider panels: the constructor inflates the subclass's layout into this view and
 * wires its optional play button to a replaceable callback, and setupPlayButton picks the large or
 * normal label and size.
 */
package pch.apps.pchslots.ui.home.left_slider

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.pchslots.R

abstract class BottomSliderContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    abstract fun enableAnimations(enable: Boolean)

    @LayoutRes
    abstract fun getLayoutId(): Int

    private var onPlayButtonClick: () -> Unit = {}

    private val btnPlay: AnimatedButton?

    init {
        // getLayoutId is called from the base constructor, before subclass property initializers
        // run, so overrides must return a constant.
        View.inflate(context, getLayoutId(), this)
        btnPlay = findViewById(R.id.btnPlay)
        // The listener reads the field on each click, so a callback set later with
        // setButtonInterface takes effect without rewiring.
        btnPlay?.setOnClickListener { onPlayButtonClick() }
    }

    fun setButtonInterface(onPlayButtonClick: () -> Unit) {
        this.onPlayButtonClick = onPlayButtonClick
    }

    fun setupPlayButton(isLargeButton: Boolean) {
        btnPlay?.let {
            val textSize = if (isLargeButton) it.context.resources.getDimensionPixelSize(R.dimen.bottom_slider_play_text_size_large)
                else it.context.resources.getDimensionPixelSize(R.dimen.bottom_slider_play_text_size)
            val text = if (isLargeButton) R.string.bottom_slider_play_large else R.string.bottom_slider_play
            with(it) {
                // The resource gives pixels, so PX keeps them from being scaled again.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                setText(text)
            }
        }
    }
}
