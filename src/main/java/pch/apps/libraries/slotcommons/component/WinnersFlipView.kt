/*
 * Supplies FlipView with the yesterday leaderboard layout and the ids of its top and bottom winner
 * views.
 */
package pch.apps.libraries.slotcommons.component

import android.content.Context
import android.util.AttributeSet
import pch.apps.libraries.slotcommons.R

/**
 * Flip view showing the top and bottom winner items.
 */
class WinnersFlipView : FlipView {

    /**
     * Forwards attrs to FlipView, while the constructor below always passes null attrs.
     */
    @Suppress("UNUSED")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, null, defStyleAttr)

    override val layoutId: Int get() = R.layout.slots_component_leaderboard_yesterday

    override val topViewId: Int get() = R.id.top_winner

    override val bottomViewId: Int get() = R.id.bottom_winner
}
