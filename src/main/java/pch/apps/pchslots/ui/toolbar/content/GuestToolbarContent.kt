/*
 * Toolbar content for guests: inflates the guest layout, exposes only the PCH icon, and centers
 * that icon horizontally once both the container and the icon have a measured size.
 */
package pch.apps.pchslots.ui.toolbar.content

import android.content.Context
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.common.FlashyImageView

class GuestToolbarContent : ToolbarContent {

    constructor(context: Context) : super(context, null, 0) {
        inflate(context, R.layout.toolbar_view_guest_content, this)
        collectTogglers()
        this.clipChildren = false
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
                // With width 1080, icon width 120 and x 0, the icon lands at 480; until the icon
                // has a width, later layout passes retry.
                pchIcon.x = (this.width - pchIcon.width - this.x) / 2f
            }
        }
    }

    override val pchIcon: FlashyImageView
        get() = this!!.findViewById(R.id.imgBtnPCHIcon)!!
}
