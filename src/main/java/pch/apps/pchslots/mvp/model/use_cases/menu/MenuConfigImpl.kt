package pch.apps.pchslots.mvp.model.use_cases.menu

import pch.apps.pchslots.mvp.view.hamburger_menu.MenuConfig
import pch.apps.pchslots.mvp.view.hamburger_menu.MenuHeader
import pch.apps.pchslots.mvp.view.hamburger_menu.MenuItem

/**
 * Plain value holder for the menu content.
 */
data class MenuConfigImpl(override val header: MenuHeader?,
                          override val items: List<MenuItem?>,
                          override val isTestMenu: Boolean) : MenuConfig
