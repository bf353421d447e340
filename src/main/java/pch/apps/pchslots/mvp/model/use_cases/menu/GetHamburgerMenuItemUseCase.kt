/*
 * Declares an id lookup emitting the matching HamburgerMenuItem over an RxJava 1 Observable.
 */
package pch.apps.pchslots.mvp.model.use_cases.menu

import rx.Observable

/** The hamburger menu item (title, action) of an id handed out by FillHamburgerMenuUseCase. */
interface GetHamburgerMenuItemUseCase {
    fun getMenuItemById(menuItemId: Int): Observable<HamburgerMenuItem>
}
