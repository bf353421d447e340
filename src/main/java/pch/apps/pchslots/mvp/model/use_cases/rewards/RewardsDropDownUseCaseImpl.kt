/*
 * Supplies the rewards drop-down content for the EMH session credentials. The cached content comes
 * first, then freshly fetched content. The cached path turns any missing part into null, and
 * fetchContent removes these nulls. As a result, a subscriber sees zero or one cached item
 * followed by one refreshed item. Because concat only subscribes to the refresh after the cached
 * stream completes, an error in the cached stream stops the refresh.
 */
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

    private fun fetchContentCached(userCredentials: UserCredentials): Observable<RewardsDropDownContent?> {

        val rewardObs = mRewardsService.isRewardFeaturedCached()
                .flatMap {
                    // If the featured reward is not cached, null is emitted so that zip still gets
                    // a value and can complete.
                    if (it) mRewardsService.getRewardFeaturedCached() else Observable.just<Reward?>(null)
                }
                .subscribeOn(Schedulers.computation())

        val userDetailObs = mRewardsService.isUserDetailsCached(userCredentials)
                .flatMap {
                    if (it) mRewardsService.getUserDetailsCached(userCredentials) else Observable.just<UserDetails?>(null)
                }
                .subscribeOn(Schedulers.computation())

        return Observable.zip(rewardObs, userDetailObs) { reward: Reward?, userDetails: UserDetails? ->
            // Content is only available when both parts are cached
            if (reward != null && userDetails != null) RewardsDropDownContentImpl(reward, userDetails)
            else null
        }
    }

    private fun fetchContentRefreshed(credentials: UserCredentials): Observable<RewardsDropDownContent> {

        // first() keeps only one load manager; if the stream completes empty, first() errors and
        // so does the whole refresh.
        val rewardObs = mAppDataService.getAppLoadManager(false, false).first().flatMap { manager ->
            mRewardsService.getRewardFeatured(manager).subscribeOn(Schedulers.computation())
        }.subscribeOn(Schedulers.computation())

        // zip waits for both the reward and the user details before combining them, so the slower
        // of the two fetches sets the delay.
        return Observable.zip(rewardObs,
                mRewardsService.getUserDetails(credentials, false).subscribeOn(Schedulers.computation())) { reward, userDetails ->
            RewardsDropDownContentImpl(reward, userDetails)
        }
    }

    override fun fetchContent(): Observable<RewardsDropDownContent> {
        // The credentials stream is converted to an Observable. Each credential it emits starts
        // its own cached-then-refreshed sequence.
        return mSessionService.getCredentials(SessionService.CredentialsType.EMH).toObservable()
                .flatMap { userCredentials ->
                    Observable.concat(fetchContentCached(userCredentials), fetchContentRefreshed(userCredentials))
                            .filter { it != null }
                            .map { it!! }
                }
    }
}
