/*
 * Toolbar content with rewards: inflates the full toolbar layout, looks up the rewards, token,
 * level, status and PCH icons by id, and registers the non-null ones as background-color togglers.
 * The PCH icon is centered once, as in the guest variant.
 */
package pch.apps.pchslots.ui.toolbar.content

import android.content.Context
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.common.FlashyImageView
import pch.apps.pchslots.ui.toolbar.LevelIcon
import pch.apps.pchslots.ui.toolbar.RewardsIcon
import pch.apps.pchslots.ui.toolbar.ToolbarStatusBadge
import pch.apps.pchslots.ui.toolbar.token.TokenIcon

class RewardsToolbarContent : ToolbarContent {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.toolbar_view_content, this)
        // Runs after inflate because the getters only find views that are already inflated; the
        // rewards getter throws if its view is absent.
        collectTogglers()
    }

    /**
     * used to reposition the PCH icon to center of the toolbar, only once
     */
    private var positioned = false
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (!positioned && this.width > 0 && this.height > 0) {
            if (pchIcon.width > 0) {
                positioned = true
                pchIcon.x = (this.width - pchIcon.width - this.x) / 2f
            }
        }
    }

    override val pchIcon: FlashyImageView
        get() = this!!.findViewById(R.id.imgBtnPCHIcon)!!

    override val rewardsIcon: RewardsIcon
        get() = this!!.findViewById(R.id.rewardsLL)!!

    /**
     * Null when the layout has no such view, and collectTogglers then skips it.
     */
    override val tokenIcon: TokenIcon?
        get() = this.findViewById(R.id.tokensLL)

    override val userLevelIcon: LevelIcon?
        get() = this.findViewById(R.id.userLevelLL)

    override val statusIcon: ToolbarStatusBadge?
        get() = this.findViewById(R.id.statusBadgeRL)
}
