/*
 * Declares the reward operations the data layer exposes as RxJava 2 sources. These cover reading
 * and saving a welcome-rewards hash and a per-user level, and submitting welcome tokens. They also
 * cover fetching user details and the featured reward, each of which has a cached read and a check
 * for whether a cached copy exists.
 */
package pch.apps.pchslots.persistence.dao.rewards

import io.reactivex.Completable
import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.dao.rewards.model.Reward
import pch.apps.pchslots.persistence.dao.rewards.model.UserDetails
import pch.apps.pchslots.persistence.dao.rewards.model.WelcomeRewards

interface RewardsDAO {
    fun getWelcomeRewardsHash(): Single<String>
    fun saveWelcomeRewardsHash(hash: String): Completable
    fun submitWelcomeTokens(userCredentials: UserCredentials): Single<WelcomeRewards>
    fun getUserDetails(userCredentials: UserCredentials): Single<UserDetails>
    fun getCurrentUserLevel(userCredentials: UserCredentials): Single<String>
    fun persistCurrentUserLevel(userCredentials: UserCredentials, level: String): Completable
    fun getRewardFeaturedCached(): Single<Reward>
    fun getRewardFeatured(): Single<Reward>
    fun getUserDetailsCached(userCredentials: UserCredentials): Single<UserDetails>
    fun isUserDetailsCached(userCredentials: UserCredentials): Single<Boolean>
    fun isRewardFeaturedCached(): Single<Boolean>
}
