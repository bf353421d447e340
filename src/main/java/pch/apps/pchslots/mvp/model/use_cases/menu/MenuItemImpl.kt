/*
 * A mutable menu row: whether its toggle shows is fixed at construction, while the toggle's state
 * can change.
 */
package pch.apps.pchslots.mvp.model.use_cases.menu

import pch.apps.pchslots.mvp.view.hamburger_menu.MenuItem

/**
 * A menu row; [showToggle] rows carry an on/off state that [toggleEnable] changes in place.
 */
class MenuItemImpl(override val id: Int,
                   override val label: String?,
                   private val showToggle: Boolean,
                   private var toggleEnabled: Boolean) : MenuItem {

    override fun toggleShow(): Boolean = showToggle

    override fun toggleIsEnabled(): Boolean = toggleEnabled

    /**
     * Changes only toggleEnabled, and nothing checks showToggle first, so rows built without a
     * toggle, as FillHamburgerMenuUseCaseImpl builds them, also accept the call.
     */
    override fun toggleEnable(enabled: Boolean) {
        toggleEnabled = enabled
    }
}
