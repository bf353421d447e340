/*
 * Declares the VIP data the screens read. That data covers the alert state, the pop-up's
 * auto-close duration, the badge (plain or by segments), the rules link, the before-and-after
 * VipStatus, and whether VIP is on. The nested interfaces describe the alert, one badge with its
 * progress, and the status, which pairs a previous and a current badge. notifyAlertShown is the
 * one write, a Completable that records that the alert was shown.
 */
package pch.apps.pchslots.mvp.model.services.vip

import pch.apps.pchslots.mvp.model.vip.StatusAnimationType
import pch.apps.pchslots.mvp.model.vip.VipBadgeStatus
import rx.Completable
import rx.Observable

/** The user's VIP badge, its status pop-up (alert, rules link, auto-close) and whether VIP is on. */
interface VipService {

    /** Whether the VIP alert is on and whether the user must still be told of a new status. */
    interface Alert {
        fun isEnabled(): Boolean
        fun notifyRequired(): Boolean
    }

    /** A badge and the progress (0-100) shown towards it. */
    interface BadgeState {
        fun getState(): VipBadgeStatus
        fun getProgress(): Int
    }

    /** The status the pop-up shows: where the user came from, where they are and how to move. */
    interface VipStatus {
        fun getMessage(): String
        fun getCurrentState(): BadgeState
        fun getPreviousState(): BadgeState
        fun getStatusAnimationType(): StatusAnimationType
    }

    fun getAlert(): Observable<Alert>
    fun getAutoDismissDuration(): Observable<Long>
    fun getVipBadgeStatus(): Observable<VipBadgeStatus>
    fun getVipBadgeStatusBasedOnSegments(): Observable<VipBadgeStatus>
    fun getVipRulesUrl(): Observable<String>
    fun getVipStatus(): Observable<VipStatus>
    fun isVipEnabled(): Observable<Boolean>
    fun notifyAlertShown(): Completable
}
