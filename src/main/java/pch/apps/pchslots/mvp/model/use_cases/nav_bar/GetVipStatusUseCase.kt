/*
 * Declares the two VIP streams the toolbar reads: badge state and pending alerts.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import pch.apps.pchslots.mvp.model.services.vip.VipService
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.model.UserBadgeStatus
import rx.Observable

/** The VIP badge the toolbar shows beside the user icon. */
interface GetVipStatusUseCase {
    /**
     * Each emission combines the badge, whether VIP is enabled and the user's initials.
     */
    val vipBadgeStatus: Observable<UserBadgeStatus>
    /** The VIP alert: whether a change of status waits to be shown to the user. */
    val alert: Observable<VipService.Alert>
}
