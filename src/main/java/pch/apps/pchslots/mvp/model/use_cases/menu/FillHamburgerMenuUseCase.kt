/*
 * Declares the menu content as a property, an RxJava 1 Observable of MenuConfig.
 */
package pch.apps.pchslots.mvp.model.use_cases.menu

import pch.apps.pchslots.mvp.view.hamburger_menu.MenuConfig
import rx.Observable

/** The hamburger menu from the app data: header (user, version) and items. */
interface FillHamburgerMenuUseCase {
    val menuContent: Observable<MenuConfig>
}
