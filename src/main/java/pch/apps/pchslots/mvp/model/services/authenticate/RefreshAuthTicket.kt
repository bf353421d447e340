/*
 * Refreshes the session for given credentials as one Rx chain. Fresh user details are fetched on
 * the io scheduler and turned into an auth ticket id, and the ticket is processed. Then segments,
 * analytics data, AppsFlyer data and content passthrough run in order, and the chain emits
 * SessionService.AUTHENTICATED.
 */
package pch.apps.pchslots.mvp.model.services.authenticate

import pch.apps.pchslots.utils.ktx.rxSingle
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.dao.authenticate.model.UserDetails
import rx.Single
import rx.functions.Func1
import rx.schedulers.Schedulers
import timber.log.Timber

class RefreshAuthTicket(private val sessionService: SessionServiceImpl): Func1<UserCredentials, Single<out String>> {

    override fun call(pUserCredentials: UserCredentials): Single<out String> {
        Timber.d("Refreshing Auth ticket...")
        return rxSingle { sessionService.mAuthenticateDAO.fetchUserDetails(pUserCredentials, null) }
        .subscribeOn(Schedulers.io())
        .flatMap { authenticateUserDetails: UserDetails -> sessionService.processUserDetails(authenticateUserDetails) }
        .flatMapCompletable { authTicketId: String -> sessionService.processAuthTicket(authTicketId) }
        .andThen(sessionService.getUserSegments().subscribeOn(Schedulers.io()))
        .flatMapCompletable { userSegments: List<String> -> sessionService.setAnalyticsUserData(userSegments) }
        .andThen(sessionService.setAppsFlyerUserData())
        .andThen(sessionService.getContentPassthrough())
        .map { SessionService.AUTHENTICATED }
        .doOnError(sessionService.authenticateUserErrorHandler)
    }
}
