/*
 * Declares increment, which raises the decline counter and completes without a value.
 */
package pch.apps.pchslots.mvp.model.use_cases.ads

import io.reactivex.Completable

interface IncrementDeclineCounterUseCase {
    fun increment(): Completable
}

