/*
 * Tells whether a session is active when the nav bar starts, turning the session service's
 * one-shot answer into an RxJava 1 Observable.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import rx.Observable

class NavBarInitialCheckUseCaseImpl(private val mSessionService: SessionService) : NavBarInitialCheckUseCase {

    /** True for a signed user (stored session of a user type above guest). */
    override fun doCheck(): Observable<Boolean> = mSessionService.isSessionActive().toObservable()
}
