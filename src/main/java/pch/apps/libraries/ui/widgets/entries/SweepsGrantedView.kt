/*
 * A ConstraintLayout that inflates a "granted" layout and offers two display modes and two entry
 * animations. enableDefault and enableMultiplier switch between a check icon with an entry label
 * and a formatted multiplier text. getEntry1Animator and getEntry2Animator build animators but do
 * not start them, so the caller starts them. Both scale this view with the bounce holders in Anim
 * and show hidden children from their listeners. setColor and setLabelBackground restyle the
 * children, and every lookup uses !!, so a missing id throws.
 */
package pch.apps.libraries.ui.widgets.entries

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import pch.apps.libraries.ui.R

class SweepsGrantedView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.processing_animation_sweeps_granted_view, this)
        TextViewCompat.setAutoSizeTextTypeWithDefaults(findViewById<AppCompatTextView>(R.id.tvMultiplier)!!, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.processing_animation_sweeps_granted_view, this)
        TextViewCompat.setAutoSizeTextTypeWithDefaults(findViewById<AppCompatTextView>(R.id.tvMultiplier)!!, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.processing_animation_sweeps_granted_view, this)
        TextViewCompat.setAutoSizeTextTypeWithDefaults(findViewById<AppCompatTextView>(R.id.tvMultiplier)!!, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }

    /**
     * Because these holders live in an object, every instance and both animators use them. The
     * scale goes 0 → 1.1 → 1, overshooting by a tenth before settling at natural size.
     */
    object Anim {
        val scaleBounceX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1.1f, 1f)
        val scaleBounceY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1.1f, 1f)
    }

    fun enableDefault() {
        findViewById<ImageView>(R.id.ivCheck)!!.visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvEntry1)!!.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the hidden views' space in the layout, so switching
        // modes does not change the measured size.
        findViewById<AppCompatTextView>(R.id.tvMultiplier)!!.visibility = View.INVISIBLE
    }

    fun enableMultiplier(multiplier: Int) {
        findViewById<ImageView>(R.id.ivCheck)!!.visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(R.id.tvEntry1)!!.visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(R.id.tvMultiplier)!!.visibility = View.VISIBLE
        // The integer is substituted into the string resource's format argument; for example, 3
        // lands wherever that format places its argument.
        findViewById<AppCompatTextView>(R.id.tvMultiplier)!!.text = resources.getString(
            R.string.processing_animation_sweeps_granted_multiplier,
            multiplier
        )
    }

    /**
     * Builds an unstarted set in which this view bounces in while the check icon scales from 0 to
     * 1 alongside it. The listeners make each view visible only when its part starts, so callers
     * can keep them hidden until then.
     */
    fun getEntry1Animator(
        duration: Long
    ): Animator {
        val scaleXCheck =
            PropertyValuesHolder.ofFloat(SCALE_X, 0f, 1f)
        val scaleYCheck =
            PropertyValuesHolder.ofFloat(SCALE_Y, 0f, 1f)

        val animTopicView = ObjectAnimator.ofPropertyValuesHolder(
            this,
            Anim.scaleBounceX,
            Anim.scaleBounceY
        ).apply {
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    this@SweepsGrantedView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        val animTopicCheckView = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<ImageView>(R.id.ivCheck),
            scaleXCheck,
            scaleYCheck
        ).apply {
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    findViewById<ImageView>(R.id.ivCheck)!!.visibility = View.VISIBLE

                }

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

            })
        }

        val topicCountAnimatorSetSlot1 = AnimatorSet().apply {
            playTogether(
                animTopicView,
                animTopicCheckView
            )
            // A duration set on an AnimatorSet applies to every child, so the bounce and the check
            // scale share the caller's duration.
            setDuration(duration)
        }

        return topicCountAnimatorSetSlot1
    }

    /**
     * Builds an unstarted set. This view bounces for 300 ms with deceleration. After a 200 ms
     * delay, the white halo grows from 1 to 1.5 and fades from 1 to 0 over 100 ms, so the flash
     * ends at 300 ms together with the bounce. The set gets no duration, so these child timings
     * hold.
     */
    fun getEntry2Animator(): Animator {
        val check2ScaleX = PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.5f)
        val check2ScaleY = PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.5f)
        val whiteAlpha = PropertyValuesHolder.ofFloat(ALPHA, 1f, 0f)

        val animTopicView = ObjectAnimator.ofPropertyValuesHolder(
            this,
            Anim.scaleBounceX,
            Anim.scaleBounceY
        ).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }

        val animTopicWhite = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<ImageView>(R.id.ivWhiteHalo),
            check2ScaleX,
            check2ScaleY,
            whiteAlpha
        ).apply {
            duration = 100
            startDelay = 200

            addListener(object: Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // Once the flash has faded out, GONE takes the halo out of layout altogether.
                    findViewById<ImageView>(R.id.ivWhiteHalo)!!.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {
                    findViewById<ImageView>(R.id.ivWhiteHalo)!!.visibility = View.VISIBLE
                }
            })
        }

        val topicCountAnimatorSetSlot2 = AnimatorSet().apply {
            playTogether(
                animTopicView,
                animTopicWhite
            )
        }

        return topicCountAnimatorSetSlot2
    }

    /**
     * One colour restyles the check icon, the entry label, the completion label and the multiplier
     * text.
     */
    fun setColor(@ColorInt color: Int) {
        findViewById<ImageView>(R.id.ivCheck)!!.setColorFilter(color)
        findViewById<AppCompatTextView>(R.id.tvEntry1)!!.setTextColor(color)
        findViewById<TextView>(R.id.tvComplete)!!.setTextColor(color)
        findViewById<AppCompatTextView>(R.id.tvMultiplier)!!.setTextColor(color)

    }

    fun setLabelBackground(@DrawableRes drawable: Int) {
        findViewById<ImageView>(R.id.ivLabel)!!.setImageResource(drawable)
    }
}
