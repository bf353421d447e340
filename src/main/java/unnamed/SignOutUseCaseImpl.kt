/*
 * Signs the user out by bridging RxJava 1 session, log and app-data calls into RxJava 2 and
 * chaining them after an access-token check. The token fetch runs first; an empty token fails the
 * result with RxInvalidAccessToken and skips every later step. Otherwise the steps run one at a
 * time, each starting only after the previous one completes, and any error stops the chain.
 */
package unnamed

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.Completable
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAccessToken
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.auth.SignOutUseCase
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao

class SignOutUseCaseImpl(
        val sessionService: SessionService,
        val appDataService: AppDataService,
        val logService: LogService,
        val cloudVariablesDao: CloudVariablesDao) :
        SignOutUseCase {
    override fun logOut(logSignOutClick: Boolean): Completable {
        // These sources are created up front; they only run after a non-empty access token is emitted.
        val accessTokenFakeSingle = RxJavaInterop.toV2Single(sessionService.getAccessToken(false))
        val logOutCompletable: Completable = RxJavaInterop.toV2Completable(sessionService.logOut())
        val clearCloudVariables: Completable = cloudVariablesDao.clearCache()
        val signOutClickLog: Completable = RxJavaInterop.toV2Completable(logService.onSignOutClick())
        return accessTokenFakeSingle
                .flatMapCompletable { accessToken ->
                    if (accessToken.isEmpty()) {
                        throw RxInvalidAccessToken()
                    }
                    // The order is: session log out, cloud cache clear, the click log only when
                    // logSignOutClick is true, content path clear, then the app load manager.
                    // Those last two sources are built only when this lambda runs, and the app
                    // load manager's items are ignored, so only its completion or error counts.
                    logOutCompletable.andThen(
                            clearCloudVariables
                    ).andThen(
                            if (logSignOutClick) signOutClickLog else Completable.complete()
                    ).andThen(
                            RxJavaInterop.toV2Completable(appDataService.clearAllContentPathProperties())
                    ).andThen(
                            Completable.fromObservable(RxJavaInterop.toV2Observable(appDataService.getAppLoadManager(true, true)))
                    )
                }
    }
}
