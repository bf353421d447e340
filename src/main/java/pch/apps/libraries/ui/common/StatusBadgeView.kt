/*
 * Shows a user's status badge: an image, a glowing circle behind it and the user's initials,
 * inflated from view_status_badge and sized by the innerSize attribute. setUpBadge fills the views
 * from UserBadgeData. A set of factory methods return unstarted animators for alpha, a
 * cosine-based horizontal flip, the circle's alpha and the shared padding, for callers to combine
 * and start. Child lookups go through a lazily created id-to-view cache that subclasses may
 * replace.
 */
package pch.apps.libraries.ui.common

import android.animation.FloatEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import kotlin.math.cos
import pch.apps.libraries.ui.R

open class StatusBadgeView : RelativeLayout {

    var innerWidth: Int = 0
    var innerHeight: Int = 0

    var paddingPx = 0f

    /**
     * HashMap acting as cache for view references.
     */
    private var viewCache: HashMap<Int, View?>? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_status_badge, this)
        // The typeface is loaded from the asset path held in the fonts_open_sans_bold string. Text
        // size is taken in pixels from getTextFontSize, which subclasses can override.
        val font: Typeface = Typeface.createFromAsset(context.assets, context.getString(R.string.fonts_open_sans_bold))
        (findCachedView(R.id.tvUserInitials) as TextView).typeface = font
        (findCachedView(R.id.tvUserInitials) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextFontSize().toFloat())
        // When no layout params are set yet, the container defaults to MATCH_PARENT height and
        // WRAP_CONTENT width.
        innerHeight = layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT
        innerWidth = layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT
        if (attrs != null) {
            val styledAttrs: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.UIStatusBadgeView, 0, 0)
            try {
                val size = styledAttrs.getDimensionPixelSize(R.styleable.UIStatusBadgeView_innerSize, 0)
                // A nonzero innerSize makes the container square, overriding both defaults.
                if(size != 0) {
                    innerHeight = size
                    innerWidth = size
                }
            } finally {
                styledAttrs.recycle()
            }
        }

        // The container's params are reassigned so the new size takes effect.
        val badgeLayoutParams = getBadgeContainer().layoutParams as LayoutParams
        badgeLayoutParams.height = innerHeight
        badgeLayoutParams.width = innerWidth
        getBadgeContainer().layoutParams = badgeLayoutParams

        gravity = Gravity.CENTER


    }

    /**
     * Drives the whole view's alpha; like the other animate methods, it returns the animator
     * unstarted.
     */
    fun animateAlpha(from: Float, to: Float, duration: Int): ValueAnimator {
        val animator = ValueAnimator.ofObject(FloatEvaluator(), from, to)
        animator.duration = duration.toLong()
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            alpha = value
        }
        return animator
    }

    fun animateScaleX(from: Float, to: Float, duration: Int): ValueAnimator {
        val animator = ValueAnimator.ofObject(FloatEvaluator(), from, to)
        animator.duration = duration.toLong()
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            // The animated value is an angle in degrees: 0 to 90 takes scaleX from 1 to 0, and 90
            // to 180 continues to -1, showing the view mirrored.
            scaleX = cos(Math.toRadians(value.toDouble())).toFloat()
        }
        return animator
    }

    fun animateGlowingCircleAlpha(from: Float, to: Float, duration: Int): ValueAnimator {
        val animator = ValueAnimator.ofObject(FloatEvaluator(), from, to)
        animator.duration = duration.toLong()
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            getGlowingCircle().alpha = value
        }
        return animator
    }

    fun animateCustomPadding(from: Float, to: Float, duration: Int): ValueAnimator {
        val animator = ValueAnimator.ofObject(FloatEvaluator(), from, to)
        animator.duration = duration.toLong()
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            setCustomPadding(value)
        }
        return animator
    }

    fun animateProperty(imageView: View, propertyName: String, to: Float, duration: Int): ValueAnimator {
        // With only an end value given, the animator starts from the property's current value when
        // it runs.
        val animator = ObjectAnimator.ofFloat(imageView, propertyName, to)
        animator.duration = duration.toLong()
        return animator
    }

    fun getBadgeContainer(): RelativeLayout {
        return findCachedView(R.id.badgeContainer) as RelativeLayout
    }

    fun getGlowingCircle(): ImageView {
        return findCachedView(R.id.glowingCircle) as ImageView
    }

    fun getBadge(): ImageView {
        return findCachedView(R.id.ivBadge) as ImageView
    }

    open fun getTextFontSize(): Int {
        return resources.getDimensionPixelSize(R.dimen.view_32dp)
    }

    /**
     * Padding is truncated to whole pixels, so 4.7 becomes 4. It is applied equally on all sides
     * of both the badge and the glowing circle.
     */
    fun setCustomPadding(padding: Float) {
        paddingPx = padding
        (findCachedView(R.id.ivBadge) as ImageView).setPadding(paddingPx.toInt(), paddingPx.toInt(), paddingPx.toInt(), paddingPx.toInt())
        getGlowingCircle().setPadding(paddingPx.toInt(), paddingPx.toInt(), paddingPx.toInt(), paddingPx.toInt())
    }

    open fun setUpBadge(userBadgeData: UserBadgeData?) {
        // Null data or a resourceId of 0 leaves the views as they were.
        userBadgeData?.takeIf { it.resourceId != 0 }?.let { badgeData ->
            (findCachedView(R.id.ivBadge) as ImageView).setImageResource(badgeData.resourceId)

            // A levelColor of 0 clears any earlier tint instead of applying a transparent one.
            if (badgeData.levelColor != 0) {
                (findCachedView(R.id.ivBadge) as ImageView).setColorFilter(badgeData.levelColor, PorterDuff.Mode.SRC_IN)
            } else {
                (findCachedView(R.id.ivBadge) as ImageView).colorFilter = null
            }

            if (badgeData.userInitials.isNotEmpty()) {
                (findCachedView(R.id.tvUserInitials) as TextView).text = badgeData.userInitials
            } else {
                (findCachedView(R.id.tvUserInitials) as TextView).text = ""
            }
            getGlowingCircle().setColorFilter(Color.WHITE)

            // The status name becomes the accessibility description of the whole view.
            contentDescription = badgeData.badgeStatusName
        }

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
