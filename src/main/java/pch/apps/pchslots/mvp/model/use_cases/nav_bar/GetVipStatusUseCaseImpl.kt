/*
 * Pairs VIP service streams with session data for the toolbar, while the alert passes straight
 * through from the VIP service.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.vip.VipService
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.model.UserBadgeStatus
import pch.apps.pchslots.mvp.model.vip.VipBadgeStatus
import rx.Observable

/**
 * vipBadgeStatus zips by position, and its initials source is a single value, so it emits at most
 * once per subscription, pairing the first badge with the first enabled flag.
 */
class GetVipStatusUseCaseImpl(private val mSessionService: SessionService,
                              private val mVipService: VipService) : GetVipStatusUseCase {

    /** The badge is shown only with VIP on; the initials come with it either way. */
    override val vipBadgeStatus: Observable<UserBadgeStatus>
        get() = Observable.zip(mVipService.getVipBadgeStatus(), mVipService.isVipEnabled(),
                mSessionService.userInitials.toObservable()) { badge: VipBadgeStatus, enabled: Boolean, initials: String ->
            UserBadgeStatus(badge, enabled, initials)
        }

    /**
     * A getter, so each read asks the VIP service again.
     */
    override val alert: Observable<VipService.Alert>
        get() = mVipService.getAlert()
}
