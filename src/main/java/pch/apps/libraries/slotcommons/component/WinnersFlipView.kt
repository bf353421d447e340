package pch.apps.libraries.slotcommons.component

import android.content.Context
import android.util.AttributeSet
import pch.apps.libraries.slotcommons.R

/**
 * Flip view showing the top and bottom winner items.
 */
class WinnersFlipView : FlipView {

    /**
     * This constructor passes attrs on to FlipView.
     */
    @Suppress("UNUSED")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    /**
     * The defaulted constructor drops attrs and passes null.
     */
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, null, defStyleAttr)

    /**
     * The layout must contain views with the ids top_winner and bottom_winner.
     */
    override fun getLayoutId(): Int = R.layout.slots_component_leaderboard_yesterday

    override fun getTopViewId(): Int = R.id.top_winner

    override fun getBottomViewId(): Int = R.id.bottom_winner
}
