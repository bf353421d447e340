/*
 * Declares restart, which restarts the decline counter with a force flag and completes without a
 * value.
 */
package pch.apps.pchslots.mvp.model.use_cases.ads

import io.reactivex.Completable

interface ReStartDeclineCounterUseCase {
    fun restart(force: Boolean): Completable
}

