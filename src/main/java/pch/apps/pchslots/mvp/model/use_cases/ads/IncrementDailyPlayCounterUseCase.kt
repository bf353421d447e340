/*
 * Declares increment, which raises the daily play counter and completes without a value.
 */
package pch.apps.pchslots.mvp.model.use_cases.ads

import io.reactivex.Completable

interface IncrementDailyPlayCounterUseCase {
    fun increment(): Completable
}

