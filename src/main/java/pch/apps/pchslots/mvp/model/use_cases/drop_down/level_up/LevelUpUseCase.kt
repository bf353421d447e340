/*
 * Declares a single fetch whose boolean is handed on to the rewards service along with the
 * request.
 */
package pch.apps.pchslots.mvp.model.use_cases.drop_down.level_up

import pch.apps.pchslots.mvp.model.services.rewards.UserDetails
import rx.Observable

/** The user's details fetched anew; updateLevelUp stores the level reached as the current one. */
interface LevelUpUseCase {
    fun getUserDetails(updateLevelUp: Boolean): Observable<UserDetails>
}
