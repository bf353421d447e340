/*
 * Chains three calls: an optional sign-in with the ticket, reading the EMH credentials, and
 * fetching the rewards user details with a second argument of true. Each step starts only after
 * the one before it has emitted.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import rx.Observable

class SetPasswordFetchUserDetailsUseCaseImpl(private val mSessionService: SessionService,
                                             private val mRewardsService: RewardsService) : SetPasswordFetchUserDetailsUseCase {

    /**
     * When the reset was for another user than the signed one (who was logged out), that user is
     * signed in with the ticket of the reset; then the rewards details are refreshed.
     */
    override fun fetchUserDetails(authTicket: String, shouldLogOut: Boolean): Observable<Boolean> {
        // An empty ticket skips the sign-in even when shouldLogOut is true, and the chain goes on
        // as if AUTHENTICATED. flatMap ignores the sign-in's emitted value; only an error from it
        // stops the chain.
        val session = if (shouldLogOut && authTicket.isNotEmpty())
            mSessionService.authenticateUserWithAuthTicket(authTicket).toObservable()
        else Observable.just(SessionService.AUTHENTICATED)
        // Every emission of getUserDetails maps to true, so the caller learns of a failure only
        // through an error.
        return session.flatMap { mSessionService.getCredentials(SessionService.CredentialsType.EMH).toObservable() }
                .flatMap { credentials -> mRewardsService.getUserDetails(credentials, true) }
                .map { true }
    }
}
