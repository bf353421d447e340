/*
 * Popup panel that inflates its own layout, fills a title and a body text from formatted string
 * resources, and builds short show and hide animations that fade and scale the whole view. Callers
 * take the Animator from getShowAnimation or getHideAnimation and start it themselves. Listeners
 * switch visibility, so the view is VISIBLE from the first frame of showing and becomes INVISIBLE
 * only when hiding ends. Child views come from a lazily built id cache.
 */
package pch.apps.libraries.slotcommons.component.token_earner

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import pch.apps.libraries.slotcommons.R
import pch.apps.libraries.ui.utils.StringUtils

class PopUpMessage : LinearLayout {
    /**
     * Created on first lookup and maps a view id to the child found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.popup_component_token_earner, this)
        // In the layout editor preview the panel is drawn at half opacity.
        if (isInEditMode) {
            alpha = 0.5f
        }
    }

    /**
     * price fills the title string resource and tokens fills the body string resource, each
     * through StringUtils.getFormattedHtml.
     */
    fun setMessage(price: String, tokens: String) {
        var formattedHtml = StringUtils.getFormattedHtml(context, R.string.component_token_earner_popup_title, price)
        (findCachedView(R.id.messageTitle) as TextView).setText(formattedHtml)
        formattedHtml = StringUtils.getFormattedHtml(context, R.string.component_token_earner_popup_text, tokens)
        (findCachedView(R.id.messageText) as TextView).setText(formattedHtml)
    }

    fun getHideAnimation(): Animator {
        // All three animators go from full opacity and size to zero. play() is called on each
        // without before or after, so they start together.
        val alphaAnim = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f)
        val scaleXAnim = ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 0f)
        val scaleYAnim = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.play(alphaAnim)
        animatorSet.play(scaleXAnim)
        animatorSet.play(scaleYAnim)
        // The set's 100 ms duration is applied to every child animator and replaces their own
        // durations.
        animatorSet.duration = 100
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // INVISIBLE rather than GONE, so the panel keeps its place in the layout once it has
            // faded out.
            override fun onAnimationEnd(animation: Animator) {
                this@PopUpMessage.visibility = View.INVISIBLE;
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        return animatorSet
    }

    fun getShowAnimation(): Animator {

        // Mirror of getHideAnimation: alpha and scale grow from zero to full, with acceleration
        // instead of deceleration.
        val alphaAnim = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)
        val scaleXAnim = ObjectAnimator.ofFloat(this, View.SCALE_X, 0f, 1f)
        val scaleYAnim = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.play(alphaAnim)
        animatorSet.play(scaleXAnim)
        animatorSet.play(scaleYAnim)
        animatorSet.duration = 100
        animatorSet.interpolator = AccelerateInterpolator()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Made visible at the start so the growth is seen from its first frame.
                this@PopUpMessage.visibility = View.VISIBLE;
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        return animatorSet
    }

    // Looks a child view up once and caches it by id
    private fun findCachedView(id: Int): View? {
        // A miss is resolved with findViewById and stored. If the id is not found, null is stored,
        // and the next call searches again.
        if (viewCache == null)
            viewCache = HashMap()

        var view: View? = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }
}
