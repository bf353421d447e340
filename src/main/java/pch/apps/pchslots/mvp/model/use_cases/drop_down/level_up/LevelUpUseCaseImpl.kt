/*
 * Same chain as FetchLevelUseCaseImpl (EMH credentials, then rewards details), except that the
 * caller picks the update flag.
 */
package pch.apps.pchslots.mvp.model.use_cases.drop_down.level_up

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import pch.apps.pchslots.mvp.model.services.rewards.UserDetails
import rx.Observable

class LevelUpUseCaseImpl(private val mSessionService: SessionService,
                         private val mRewardsService: RewardsService) : LevelUpUseCase {

    /**
     * A credentials error ends the stream before any rewards call. Otherwise every details
     * emission from the rewards service passes through unchanged.
     */
    override fun getUserDetails(updateLevelUp: Boolean): Observable<UserDetails> =
            mSessionService.getCredentials(SessionService.CredentialsType.EMH).toObservable()
                    .flatMap { credentials -> mRewardsService.getUserDetails(credentials, updateLevelUp) }
}
