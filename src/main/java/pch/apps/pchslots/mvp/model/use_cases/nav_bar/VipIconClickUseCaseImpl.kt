/*
 * When the VIP icon is tapped, fetches the user's initials and level and records an analytics
 * event. onClickEvent builds the analytics stream and puts the initials stream in front of it with
 * startWith, so analytics is subscribed only after the initials stream completes. If the initials
 * stream fails, the analytics event is never sent.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar

import android.util.Pair

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.AnalyticsConstants
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService
import pch.apps.pchslots.mvp.model.services.vip.VipService

import rx.Observable

import timber.log.Timber

class VipIconClickUseCaseImpl(private val mSessionService: SessionService,
                              private val mVipService: VipService,
                              private val mUserDetailsService: UserDetailsService,
                              private val logService: LogService) : VipIconClickUseCase {

    private fun fetchInitials(): Observable<Pair<String, String>> =
            mVipService.isVipEnabled().flatMap { isVipEnabledFlag ->
                Timber.d("isVipEnabledFlag: %s", isVipEnabledFlag)
                if (isVipEnabledFlag) {
                    // zip pairs the first initials with the first level, so a level of "3" yields
                    // (initials, "user_level_3"); if either source ends empty, nothing is emitted.
                    Observable.zip(mSessionService.userInitials.toObservable(), mUserDetailsService.getUserLevel(),
                            { userInitials: String, userLevel: String ->
                                Pair(userInitials, "user_level_$userLevel")
                            })
                } else Observable.just<Pair<String, String>>(null)
            }

    override fun onClickEvent(): Observable<Pair<String, String>> {
        val analytics = logService.onTopHeaderTapped(AnalyticsConstants.Navigation.NavIcon.VIP)
        // The initials are emitted first, then the analytics event is sent
        return analytics.toObservable<Pair<String, String>>().startWith(fetchInitials())
    }
}
