/*
 * Acts as an RxJava 1 function that turns a score token into a submitted result. It sends the
 * token with the game id and credentials fixed at construction, then pairs the token with the
 * result in a SweepsResultImpl.
 */
package pch.apps.pchslots.mvp.model.use_cases.game

import hu.akarnokd.rxjava.interop.RxJavaInterop
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.sweep.SweepService
import rx.Single
import rx.functions.Func1

class SubmitScoreTokenMapper(
        private val mSweepService: SweepService,
        private val gameId: String?,
        private val credentials: UserCredentials?) : Func1<String, Single<SweepsResultImpl>> {

    override fun call(token: String?): Single<SweepsResultImpl> {
        // The !! checks run when call is invoked, so a null value throws directly instead of
        // arriving as an error on the Single.
        return RxJavaInterop.toV1Single(mSweepService.submitScoreForTokens(credentials!!, gameId!!, token!!))
                .map { result -> SweepsResultImpl(token, result) }
    }
}
