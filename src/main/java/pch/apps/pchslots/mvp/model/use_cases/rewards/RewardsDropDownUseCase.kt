/*
 * Contract giving the drop-down content as an Observable, so callers must handle more than one
 * item.
 */
package pch.apps.pchslots.mvp.model.use_cases.rewards

import rx.Observable

/** The featured reward and the user's details: the cached pair first (when held), then a fresh one. */
interface RewardsDropDownUseCase {
    fun fetchContent(): Observable<RewardsDropDownContent>
}
