/*
 * Declares storing a first-time date, reported only as completion or error.
 */
package pch.apps.pchslots.mvp.model.use_cases.cloud_variable

import rx.Completable

interface SetFirstTimeDateRegistrationTypeUseCase {
    fun setFirstTimeDate(): Completable
}

