/*
 * Declares a tap handler returning one NavBarLevelDetails through an RxJava 1 Single.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import pch.apps.pchslots.mvp.model.use_cases.nav_bar.model.NavBarLevelDetails
import rx.Single

/** A tap on the level icon is logged; emits the user's level details (none for a guest). */
interface LevelIconClickUseCase {
    fun onClickEvent(): Single<NavBarLevelDetails>
}
