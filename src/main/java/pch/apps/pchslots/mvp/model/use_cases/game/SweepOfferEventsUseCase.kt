/*
 * Declares an event log call taking event, path and round names, completing with no value.
 */
package pch.apps.pchslots.mvp.model.use_cases.game

import rx.Completable

/** Logs a sweep offer event (shown, accepted...) of a content path in a slots round. */
interface SweepOfferEventsUseCase {
    fun execute(eventName: String, pathName: String, slotsRoundNumber: String): Completable
}
