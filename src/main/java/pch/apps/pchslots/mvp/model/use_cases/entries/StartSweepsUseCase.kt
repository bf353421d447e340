/*
 * Declares sweepstakes entry: it takes ids and a path name and emits booleans over RxJava 1.
 */
package pch.apps.pchslots.mvp.model.use_cases.entries

import rx.Observable

/** Enters the user into the given sweepstakes for the content path being run. */
interface StartSweepsUseCase {
    fun startSweeps(sweepsIds: List<Int>, currentPathName: String): Observable<Boolean>
}
