package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import pch.apps.pchslots.mvp.model.use_cases.nav_bar.model.UserBadgeStatus
import rx.Observable

/** The VIP badge the toolbar shows beside the user icon. */
interface GetVipStatusUseCase {
    val vipBadgeStatus: Observable<UserBadgeStatus>
}
