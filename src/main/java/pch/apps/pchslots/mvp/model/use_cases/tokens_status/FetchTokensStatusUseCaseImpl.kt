/*
 * Fetches the user details for the tokens drop-down by reading the EMH credentials, then handing
 * them to the rewards service with false.
 */
package pch.apps.pchslots.mvp.model.use_cases.tokens_status

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import pch.apps.pchslots.mvp.model.services.rewards.UserDetails
import rx.Observable

class FetchTokensStatusUseCaseImpl(private val mSessionService: SessionService,
                                   private val mRewardsService: RewardsService) : FetchTokensStatusUseCase {

    /**
     * A custom getter, so each read builds a new chain and each subscription reads the credentials
     * again.
     */
    override val userDetails: Observable<UserDetails>
        get() = mSessionService.getCredentials(SessionService.CredentialsType.EMH).toObservable()
                .flatMap { credentials -> mRewardsService.getUserDetails(credentials, false) }
}
