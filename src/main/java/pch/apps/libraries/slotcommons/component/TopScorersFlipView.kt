/*
 * Configures FlipView with the top-scorer layout and its top and bottom child ids. The attrs
 * argument is not forwarded; FlipView receives null.
 */
package pch.apps.libraries.slotcommons.component

import android.content.Context
import android.util.AttributeSet
import pch.apps.libraries.slotcommons.R

class TopScorersFlipView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlipView(context, null, defStyleAttr) {

    override val layoutId: Int get() = R.layout.slots_component_tournament_totals_top_scorer

    override val topViewId: Int get() = R.id.top_scorer

    override val bottomViewId: Int get() = R.id.bottom_scorer
}
