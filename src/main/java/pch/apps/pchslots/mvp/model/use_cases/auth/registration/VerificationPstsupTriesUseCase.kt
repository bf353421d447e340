/*
 * Contract only: the implementation checks a stored counter against a fixed limit and emits the
 * outcome as booleans.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import rx.Observable

/** Whether the user skipped email verification (PSTSUP) as often as the app data allows. */
interface VerificationPstsupTriesUseCase {
    fun hasReachedNumberOfTries(): Observable<Boolean>
}
