/*
 * Completes a game's sweep by first getting the session's EMH credentials and then calling the
 * sweep service with them. The RxJava 1 credentials Single is converted to RxJava 2 to match the
 * service.
 */
package pch.apps.pchslots.mvp.model.use_cases.game

import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.sweep.SweepService

class CompleteGameUseCaseImpl(private val sweepService: SweepService,
                              private val sessionService: SessionService): CompleteGameUseCase {

    /**
     * If getting the credentials fails, completeSweep is never called and the error goes to the
     * subscriber.
     */
    override fun complete(gameId: String): Single<Boolean> {
        // Session credentials come as an RxJava 1 single
        return RxJavaInterop.toV2Single(sessionService.getCredentials(SessionService.CredentialsType.EMH))
                .flatMap { credentials ->
                    sweepService.completeSweep(credentials, gameId)
                }
    }
}
