/*
 * A frame that inflates the radiation layout into itself and starts fully transparent outside the
 * layout editor. It builds an animator that fades it in, holds it, fades it out and scales it up
 * at the same time. Child views are found through a lazily created id-to-view cache that
 * subclasses may replace.
 */
package pch.apps.libraries.ui.common

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.AttrRes
import pch.apps.libraries.ui.R

open class RadiationView : FrameLayout {

    /**
     * HashMap acting as cache for view references.
     */
    private var viewCache: HashMap<Int, View?>? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.radiation, this)
        if (!isInEditMode) {
            alpha = 0f
        }
    }

    open fun getRadiationImageView(): ImageView {
        return findCachedView(R.id.ivRadiation) as ImageView
    }

    fun createRadiationAnimator(duration: Long, startDelay: Long, scale: Float): ObjectAnimator {
        // Keyframe fractions are of the duration: with 1000 ms the view is opaque from 200 ms to
        // 800 ms. Scale grows linearly from 1 to the given value over the whole run. The animator
        // is returned unstarted.
        val animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofKeyframe(View.ALPHA,
                        *arrayOf(Keyframe.ofFloat(0.0f, 0.0f),
                                Keyframe.ofFloat(0.2f, 1.0f),
                                Keyframe.ofFloat(0.8f, 1.0f),
                                Keyframe.ofFloat(1.0f, 0.0f))),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, scale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, scale))

        animator.duration = duration
        animator.startDelay = startDelay
        return animator
    }

    /**
     * Utility method to use as an override to change view find/creation mechanism in subclasses.
     *
     * @param [id]: id of view to find.
     * @return View solved by [View.findViewById] or cached entry.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(id)
        // A missing id stores null, so it is looked up again on each later call.
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}
