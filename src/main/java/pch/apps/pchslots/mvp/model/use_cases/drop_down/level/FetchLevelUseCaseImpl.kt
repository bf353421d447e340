/*
 * Fetches user details by chaining the session's EMH credentials into the rewards service.
 */
package pch.apps.pchslots.mvp.model.use_cases.drop_down.level

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import pch.apps.pchslots.mvp.model.services.rewards.UserDetails
import rx.Observable

class FetchLevelUseCaseImpl(private val mSessionService: SessionService,
                            private val mRewardsService: RewardsService) : FetchLevelUseCase {

    /**
     * A getter, so each read builds a new chain. It passes false as the second argument, the flag
     * LevelUpUseCase exposes as updateLevelUp.
     */
    override val userDetails: Observable<UserDetails>
        get() = mSessionService.getCredentials(SessionService.CredentialsType.EMH).toObservable()
                .flatMap { credentials -> mRewardsService.getUserDetails(credentials, false) }
}
