/*
 * Assembles the hamburger menu by first checking the session, then zipping four sources (name,
 * email, first app data snapshot and test-account flag) into one MenuConfig. For a guest the three
 * user sources are constants, so no user calls are made. Each source yields one item, so the menu
 * is emitted once per subscription.
 */
package pch.apps.pchslots.mvp.model.use_cases.menu

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.view.hamburger_menu.MenuConfig
import pch.apps.pchslots.mvp.view.hamburger_menu.MenuItem
import rx.Observable
import rx.Single

class FillHamburgerMenuUseCaseImpl(private val mSessionService: SessionService,
                                   private val mAppDataService: AppDataService) : FillHamburgerMenuUseCase {

    /**
     * The header shows the signed user's name and email (empty for a guest) and the app version;
     * the items are the app data's menu links, their position being their id; a test account's menu is the test menu.
     */
    override val menuContent: Observable<MenuConfig>
        get() = mSessionService.isSessionActive().toObservable().flatMap { isSigned ->
            Observable.zip(
                    (if (isSigned) mSessionService.getUserFullName() else Single.just("")).onErrorReturn { "" }.toObservable(),
                    (if (isSigned) mSessionService.getCredentials(SessionService.CredentialsType.PLAIN).map { it.email }
                    else Single.just("")).onErrorReturn { "" }.toObservable(),
                    mAppDataService.getAppLoadManager(false, false).first(),
                    (if (isSigned) mSessionService.isUserTestAccount() else Single.just(false)).onErrorReturn { false }
                            .toObservable()) { fullName, email, appLoadManager, isTestAccount ->
                val items: List<MenuItem?> = menuLinks(appLoadManager).mapIndexed { id, link -> MenuItemImpl(id, link.title, false, false) }
                // Each user source falls back to empty or false on error, so only an app data
                // failure fails the menu. Ids come from mapIndexed, 0 for the first link.
                // GetHamburgerMenuItemUseCaseImpl uses them as list indexes, so both must read the
                // same menuLinks order. Items are built without toggles. The name is trimmed; the
                // email is not.
                MenuConfigImpl(MenuHeaderImpl(isSigned, fullName.trim(), email, mAppDataService.clientVersion), items, isTestAccount)
            }
        }
}
