/*
 * When the slide animation ends, starts the pager adapter's flip and turns on swiping, which
 * SwipePanelView leaves disabled when it is built.
 */
package pch.apps.pchslots.ui.common.left_slider.round.round_end

import android.animation.Animator
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener

internal class SlideAnimationEndListener(val panel: SwipePanelView) : SimpleEndAnimatorListener() {
    override fun onEnd(animation: Animator) {
        panel.pagerAdapter.startFlip()
        panel.findViewById<SwipeViewPager>(R.id.pager)!!.setSwipeEnabled(true)
    }
}
