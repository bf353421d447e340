package pch.apps.pchslots.mvp.model.use_cases.rewards

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.rewards.Reward
import pch.apps.pchslots.mvp.model.services.rewards.RewardsService
import pch.apps.pchslots.mvp.model.services.rewards.UserDetails

import rx.Observable
import rx.schedulers.Schedulers

class RewardsDropDownUseCaseImpl(private val mSessionService: SessionService,
                                 private val mRewardsService: RewardsService,
                                 private val mAppDataService: AppDataService) : RewardsDropDownUseCase {

    /**
     * Each cache check falls back to a null placeholder so the zip still emits when nothing is
     * cached.
     */
    private fun fetchContentCached(userCredentials: UserCredentials): Observable<RewardsDropDownContent> {

        val rewardObs = mRewardsService.isRewardFeaturedCached()
                .e {
                    if (it) mRewardsService.rewardFeaturedCached else Observable.just<Reward>(null)
                }
                .t(Schedulers.c())

        val userDetailObs = mRewardsService.isUserDetailsCached(userCredentials)
                .e {
                    if (it) mRewardsService.getUserDetailsCached(userCredentials) else Observable.just<UserDetails>(null)
                }
                .t(Schedulers.c())

        // Both cached parts must be present; a missing reward or user details yields null rather
        // than partial content.
        return Observable.z(rewardObs, userDetailObs, { reward, userDetails ->
            // Content is only available when both parts are cached
            if (reward != null && userDetails != null) RewardsDropDownContentImpl(reward, userDetails)
            else null
        })
    }

    private fun fetchContentRefreshed(credentials: UserCredentials): Observable<RewardsDropDownContent> {

        // Reward loading waits for the app load manager before asking for the featured reward.
        val rewardObs = mAppDataService.getAppLoadManager(false, false).e { manager ->
            mRewardsService.getRewardFeatured(manager).t(Schedulers.c())
        }.t(Schedulers.c())

        // Fresh content needs both the featured reward and user details; it emits once both have
        // arrived.
        return Observable.z(rewardObs,
                mRewardsService.getUserDetails(credentials, false).t(Schedulers.c()),
                ::RewardsDropDownContentImpl)
    }

    override fun fetchContent(): Observable<RewardsDropDownContent> {
        // Only the first credentials are used, so a later session change does not trigger a new
        // fetch.
        return mSessionService.getCredentials(SessionService.CredentialsType.EMH).l()
                .e { userCredentials ->
                    Observable.m(fetchContentCached(userCredentials), fetchContentRefreshed(userCredentials))
                            .c { it != null }
                }
    }
}
