/*
 * Serves the toolbar's rewards data through the session's EMH credentials, choosing between the
 * rewards service's cached and server copies. The cache check is made on every call with the
 * current credentials, and a miss fetches from the server with false as the rewards flag. Every
 * details emission is first written back as level, then token balance, through the user details
 * service. It is emitted only after both writes complete, so a failed write drops the details and
 * fails the stream.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import pch.apps.pchslots.mvp.model.services.rewards.UserDetails
import pch.apps.pchslots.mvp.model.services.rewards.WelcomeTokensResult
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService
import rx.Observable

/**
 * Holds no state, so each call builds a new chain and any caching lives only in the rewards
 * service.
 */
class NavBarFetchUserDetailsUseCaseImpl(private val mSessionService: SessionService,
                                        private val mRewardsService: RewardsService,
                                        private val mUserDetailsService: UserDetailsService) : NavBarFetchUserDetailsUseCase {

    /**
     * The cached details when held, else fetched from the server; the level and token balance are
     * stored for the other screens before the details are emitted.
     */
    override fun userDetailsCached(): Observable<UserDetails> =
            mSessionService.getCredentials(SessionService.CredentialsType.EMH).toObservable()
                    .flatMap { credentials ->
                        mRewardsService.isUserDetailsCached(credentials).flatMap { cached ->
                            if (cached) mRewardsService.getUserDetailsCached(credentials)
                            else mRewardsService.getUserDetails(credentials, false)
                        }
                    }
                    .flatMap { userDetails ->
                        mUserDetailsService.updateUserLevel(userDetails.levelId())
                                .andThen(mUserDetailsService.updateUserTokenBalance(userDetails.tokenBalance))
                                .andThen(Observable.just(userDetails))
                    }

    /**
     * Passed straight from the rewards service. Nothing here checks the level or the date, so the
     * once-a-day rule and the -1 for no tokens belong to that service.
     */
    override fun welcomeTokens(): Observable<WelcomeTokensResult> =
            mSessionService.getCredentials(SessionService.CredentialsType.EMH).toObservable()
                    .flatMap { credentials -> mRewardsService.getWelcomeRewardsTokens(credentials) }
}
