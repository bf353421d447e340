/*
 * Resolves a menu id back to its link and the action to launch, reading the first app data
 * snapshot.
 */
package pch.apps.pchslots.mvp.model.use_cases.menu

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import rx.Observable

class GetHamburgerMenuItemUseCaseImpl(private val mAppDataService: AppDataService) : GetHamburgerMenuItemUseCase {

    /**
     * The menu link at that position and the action it starts: the first action of its content
     * path still to do (the first one when all are done). Fails for an unknown id or path.
     */
    override fun getMenuItemById(menuItemId: Int): Observable<HamburgerMenuItem> =
            mAppDataService.getAppLoadManager(false, false).first().map { appLoadManager ->
                val link = menuLinks(appLoadManager)[menuItemId]
                // An id outside the links list throws IndexOutOfBoundsException in the line above.
                // Either throw inside map reaches subscribers as onError.
                val actions = appLoadManager.contentMap[link.contentPath]
                        ?: throw IllegalArgumentException("No content path ${link.contentPath} for menu item $menuItemId")
                // Example: statuses 3, 3, 1 pick the third action, and 3, 3, 3 fall back to the
                // first. An empty action list makes first() throw NoSuchElementException.
                HamburgerMenuItem(link.title, actions.firstOrNull { it._status != 3 } ?: actions.first())
            }
}
