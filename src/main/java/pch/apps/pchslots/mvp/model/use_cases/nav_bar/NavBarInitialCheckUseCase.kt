/*
 * Declares a single boolean check, emitted through an RxJava 1 Observable.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import rx.Observable

/** Whether a user session is active, which picks the guest or the rewards toolbar. */
interface NavBarInitialCheckUseCase {
    fun doCheck(): Observable<Boolean>
}
