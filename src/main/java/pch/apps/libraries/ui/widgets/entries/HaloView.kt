/*
 * A ConstraintLayout that inflates a fixed halo layout into itself and lets callers tint it and
 * set its multiplier text. Each constructor inflates the same layout and then switches the
 * multiplier text view to uniform auto-size. setColor and setMultiplier then look up their
 * children by id, and they throw if ivBackground or tvMultiplier is missing.
 */
package pch.apps.libraries.ui.widgets.entries

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import pch.apps.libraries.ui.R

class HaloView: ConstraintLayout {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.processing_animation_sweeps_halo_view, this)
        // This must follow the inflate call, because tvMultiplier exists only once the layout is
        // attached; uniform auto-size scales the text to fit its bounds.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(findViewById<AppCompatTextView>(R.id.tvMultiplier)!!, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.processing_animation_sweeps_halo_view, this)
        TextViewCompat.setAutoSizeTextTypeWithDefaults(findViewById<AppCompatTextView>(R.id.tvMultiplier)!!, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.processing_animation_sweeps_halo_view, this)
        TextViewCompat.setAutoSizeTextTypeWithDefaults(findViewById<AppCompatTextView>(R.id.tvMultiplier)!!, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }

    /**
     * The same colour tints the background image through a colour filter and also colours the
     * multiplier text.
     */
    fun setColor(@ColorInt color: Int) {
        findViewById<ImageView>(R.id.ivBackground)!!.setColorFilter(color)
        findViewById<AppCompatTextView>(R.id.tvMultiplier)!!.setTextColor(color)
    }

    fun setMultiplier(multiplier: String) {
        findViewById<AppCompatTextView>(R.id.tvMultiplier)!!.text = multiplier
    }
}
