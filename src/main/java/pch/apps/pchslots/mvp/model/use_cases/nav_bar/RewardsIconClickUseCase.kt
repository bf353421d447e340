/*
 * Contract for logging a rewards icon tap as a Completable.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import rx.Completable

/** A tap on the rewards icon, logged before the rewards drop-down opens. */
interface RewardsIconClickUseCase {
    fun onClickEvent(): Completable
}
