/*
 * Declares the rewards operations, each returning an RxJava Observable: the featured reward and
 * rewards URL take an AppLoadManager, while welcome tokens and user details are looked up by
 * UserCredentials. The featured reward and user details each also have a cached getter paired with
 * a Boolean check for whether a cached copy exists.
 */
package pch.apps.pchslots.mvp.model.services.rewards

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import rx.Observable

interface RewardsService {
    fun getRewardFeatured(appLoadManager: AppLoadManager): Observable<Reward>
    fun getRewardsUrl(user: String, appLoadManager: AppLoadManager): Observable<String>
    fun getRewardFeaturedCached() : Observable<Reward>
    fun isRewardFeaturedCached() : Observable<Boolean>
    fun getWelcomeRewardsTokens(userCredentials: UserCredentials): Observable<WelcomeTokensResult>
    fun getUserDetails(userCredentials: UserCredentials, uncached: Boolean): Observable<UserDetails>
    fun getUserDetailsCached(userCredentials: UserCredentials): Observable<UserDetails>
    fun isUserDetailsCached(userCredentials: UserCredentials): Observable<Boolean>

    /**
     * Each key's string value is the same as its constant name.
     */
    companion object {
        const val CONFIG_REDEEM_CP = "CONFIG_REDEEM_CP"
        const val CONFIG_LEVEL_UP_SPIN_CP = "CONFIG_LEVEL_UP_SPIN_CP"
        const val CONFIG_LEARN_MORE_CP = "CONFIG_LEARN_MORE_CP"
    }
}
