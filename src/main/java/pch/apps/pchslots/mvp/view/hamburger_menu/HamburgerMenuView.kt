/*
 * Hamburger menu view contract: it is given a MenuConfig to show, performs a given Action, and can
 * be opened, hidden or refreshed.
 */
package pch.apps.pchslots.mvp.view.hamburger_menu

import pch.apps.pchslots.mvp.view.View
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action

interface HamburgerMenuView : View {

    fun showMenu(menuConfig: MenuConfig)

    fun performMenuAction(action: Action)

    fun openMenu()
    fun hideMenu()
    fun refreshMenu()
}
