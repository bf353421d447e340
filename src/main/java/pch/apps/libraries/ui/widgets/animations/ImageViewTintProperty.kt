/*
 * Exposes the image tint as an Int so an object animator can drive it.
 */
package pch.apps.libraries.ui.widgets.animations

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Property
import android.widget.ImageView

/**
 * An ImageView's image tint colour, for animators.
 */
class ImageViewTintProperty : Property<ImageView, Int>(Int::class.javaObjectType, "tint") {
    /**
     * An untinted view reads as transparent, so an animation that starts from the current value
     * starts at transparent.
     */
    override fun get(view: ImageView): Int = view.imageTintList?.defaultColor ?: Color.TRANSPARENT

    override fun set(view: ImageView, value: Int) {
        // Replaces any tint list with one colour for every state, dropping per-state tints.
        view.imageTintList = ColorStateList.valueOf(value)
    }

    companion object {
        val instance = ImageViewTintProperty()
    }
}
