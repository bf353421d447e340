/*
 * Contract that delivers both remaining times together in one Notifications value, and the nested
 * interface keeps the two fields read-only.
 */
package pch.apps.pchslots.mvp.model.use_cases.timer

import rx.Observable

/**
 * When the in-app timers are due: the app data's expiry (an hour after the hour its app id names)
 * and the game day's midnight.
 */
interface GetTimerNotificationsUseCase {

    /**
     * An Observable, so new remaining times may arrive over time.
     */
    fun getNotificationsRemainingTime(): Observable<Notifications>

    /** Milliseconds from now; the app-id time is -1 when the app id cannot be read. */
    interface Notifications {
        val appIdExpirationRemainingTime: Long
        val midnightRemainingTime: Long
    }
}
