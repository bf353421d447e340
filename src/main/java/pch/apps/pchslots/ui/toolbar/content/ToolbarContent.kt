package pch.apps.pchslots.ui.toolbar.content

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import pch.apps.pchslots.ui.common.FlashyImageView
import pch.apps.pchslots.ui.toolbar.BackgroundColorToggler
import pch.apps.pchslots.ui.toolbar.LevelIcon
import pch.apps.pchslots.ui.toolbar.RewardsIcon
import pch.apps.pchslots.ui.toolbar.ToolbarStatusBadge
import pch.apps.pchslots.ui.toolbar.token.TokenIcon

abstract class ToolbarContent : RelativeLayout {
    constructor(context: Context) : super(context, null, 0)
    /**
     * The given attrs are passed to the superclass, so XML attributes are applied.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var toggler: BackgroundColorToggler? = null
    var label: String? = null
    var togglers: Array<BackgroundColorToggler> = arrayOf()
    var iconsEnabled = true

    open val userLevelIcon: LevelIcon? get() = null
    open val rewardsIcon: RewardsIcon? get() = null
    open val statusIcon: ToolbarStatusBadge? get() = null
    open val tokenIcon: TokenIcon? get() = null
    open val tokenLockIcon: View? get() = null
    open val pchIcon: FlashyImageView? get() = null

    open val tokenLockAnimation: Animator? get() = null

    /**
     * The icon of the drop-down [label] that is opening: its background is turned on.
     */
    fun setToggler(toggler: BackgroundColorToggler?, label: String?) {
        this.toggler = toggler
        this.label = label
        // the nav bar turns icons on and off over 600 ms
        toggler?.toggleBackgroundColor(0, 600L)
    }

    /**
     * collect the icons whose background colors are toggled together
     */
    fun collectTogglers() {
        // Resets first so calling this again does not add duplicates; absent icons are skipped.
        togglers = arrayOf()
        rewardsIcon?.also { togglers = togglers.plus(it) }
        statusIcon?.also { togglers = togglers.plus(it) }
        tokenIcon?.also { togglers = togglers.plus(it) }
        userLevelIcon?.also { togglers = togglers.plus(it) }
    }

    /**
     * assumes [togglers] are loaded
     */
    fun toggleBackgroundColors(colorOn: Long, colorOff: Long) {
        // Only togglers currently on are flipped, with off and on colors passed in swapped order;
        // togglers that are off stay unchanged.
        togglers.forEach { toggler ->
            if (toggler.isToggledOn) {
                toggler.toggleBackgroundColor(colorOff, colorOn)
            }
        }
    }
}
