/*
 * Declares the wall start log keyed by content path name, completing with no value.
 */
package pch.apps.pchslots.mvp.model.use_cases.game

import rx.Completable

/** Logs the start of a sweep picked on the sweepstakes wall. */
interface SweepWallStartSweepEventUseCase {
    fun execute(contentPathName: String): Completable
}
