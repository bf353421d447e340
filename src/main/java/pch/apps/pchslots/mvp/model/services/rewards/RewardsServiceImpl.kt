/*
 * Exposes the rewards and user-details DAOs as Rx Observables, converting each DAO call with
 * toRxSingle, toRxCompletable or toRxObservable and wrapping results in UserDetailsImpl or
 * RewardImpl. getUserDetails passes the fetched details through checkUserLevelTransition, which
 * syncs the stored level id before re-emitting the same details. getWelcomeRewardsTokens reads the
 * details, compares a cached hash with one built from gmt and today's date, and submits welcome
 * tokens only when they differ. Every path that grants nothing emits WelcomeTokensResult(-1, "",
 * false) rather than an error.
 */
package pch.apps.pchslots.mvp.model.services.rewards

import android.text.TextUtils

import java.text.SimpleDateFormat
import java.util.Date

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.dao.rewards.RewardsDAO
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAO
import pch.apps.pchslots.persistence.rewards.exception.RxMissingUserLevelException

import pch.apps.pchslots.utils.ktx.toRxCompletable
import pch.apps.pchslots.utils.ktx.toRxObservable
import pch.apps.pchslots.utils.ktx.toRxSingle
import rx.Observable

class RewardsServiceImpl(val rewardsDAO: RewardsDAO,
                         val userDetailsDAO: UserDetailsDAO) : RewardsService {

    /**
     * Always emits userDetails unchanged. The level is persisted when updateLevelUP is true and
     * the ids differ, or when no level is stored yet, whatever updateLevelUP is. Any other error,
     * including one from the persist call, is passed on.
     */
    private fun checkUserLevelTransition(userDetails: UserDetails,
                                         userCredentials: UserCredentials,
                                         updateLevelUP: Boolean): Observable<UserDetails> {
        return rewardsDAO.getCurrentUserLevel(userCredentials)
            .toRxSingle()
            .toObservable()
            .flatMap {
                // the stored level differs from the current one: persist the current level
                if ((it != userDetails.userLevel.getlevelId()) && updateLevelUP) {
                    rewardsDAO.persistCurrentUserLevel(userCredentials,
                                                       userDetails.userLevel.getlevelId())
                        .toRxCompletable()
                        .andThen(Observable.fromCallable { userDetails })
                } else {
                    Observable.fromCallable { userDetails }
                }
            }
            .onErrorResumeNext {
                // no level stored yet: persist the current one
                if (it is RxMissingUserLevelException) {
                    rewardsDAO.persistCurrentUserLevel(userCredentials,
                                                       userDetails.userLevel.getlevelId())
                        .toRxCompletable()
                        .andThen(Observable.fromCallable { userDetails })
                } else {
                    Observable.error(it)
                }
            }
    }

    /**
     * Builds gmt followed by today's date as MM-dd-yyyy in the device's default time zone, so the
     * value changes when the local day or the gmt value changes.
     */
    private fun getNewHash(userCredentials: UserCredentials): String {
        val date = SimpleDateFormat("MM-dd-yyyy").format(Date())
        return "${userCredentials.gmt}$date"
    }

    /**
     * An empty cached hash counts as expired, so the first call submits tokens, and any mismatch,
     * such as a new day, submits again.
     */
    private fun hashExpired(cachedHash: String, newHash: String): Boolean {
        return TextUtils.isEmpty(cachedHash) || newHash != cachedHash
    }

    override fun isUserDetailsCached(userCredentials: UserCredentials)
        : Observable<Boolean> {
        return rewardsDAO.isUserDetailsCached(userCredentials)
            .toRxSingle()
            .toObservable()
    }

    /**
     * updateLevelUP only gates persisting a changed level; a missing stored level is persisted
     * either way.
     */
    override fun getUserDetails(userCredentials: UserCredentials
                                , updateLevelUP: Boolean)
    : Observable<UserDetails> {

        return rewardsDAO.getUserDetails(userCredentials)
            .toRxSingle()
            .toObservable()
            .map { UserDetailsImpl(it) }
            .flatMap({
                         checkUserLevelTransition(it,
                                 userCredentials, updateLevelUP)
                     })

    }

    /**
     * Reads only the cached details and skips the level check that getUserDetails performs.
     */
    override fun getUserDetailsCached(userCredentials: UserCredentials)
            : Observable<UserDetails> {
        return rewardsDAO.getUserDetailsCached(userCredentials)
            .toRxSingle()
            .toObservable()
            .map { UserDetailsImpl(it) }
    }

    override fun getWelcomeRewardsTokens(userCredentials: UserCredentials)
            :Observable<WelcomeTokensResult> {
        return rewardsDAO.getUserDetails(userCredentials)
                    .toRxSingle()
                    .toObservable()
                    .flatMap { userLevelDetails ->
                        if (userLevelDetails.levelName.toLowerCase() != "bronze") {
                            rewardsDAO.getWelcomeRewardsHash()
                                .toRxSingle()
                                .toObservable().flatMap { cachedHash: String ->
                                    val newHash = getNewHash(userCredentials)

                                    if (hashExpired(cachedHash, newHash)) {
                                        // The steps run in order: submit, save the new hash, then
                                        // re-read the details so the result reflects them after
                                        // submission. A failure of the submission itself still
                                        // propagates as an error.
                                        rewardsDAO.submitWelcomeTokens(userCredentials).toRxSingle()
                                                .toObservable()
                                                .flatMap { welcomeRewards ->
                                                    rewardsDAO.saveWelcomeRewardsHash(newHash).toRxCompletable()
                                                    .andThen(rewardsDAO.getUserDetails(userCredentials)
                                                            .toRxSingle()
                                                            .toObservable()
                                                            .map { welcomeTokensFromUserDetails(welcomeRewards, it) })
                                                    .onErrorResumeNext {
                                                        // A failure while saving the hash or reloading the
                                                        // details becomes the no-award result.
                                                        Observable.just(WelcomeTokensResult(-1, "", false))
                                                    }
                                                }
                                    } else Observable.just(WelcomeTokensResult(-1, "", false))
                                }
                        } else Observable.just(WelcomeTokensResult(-1, "", false))
                    }
    }
    /**
     * The fetched entity is changed in place before it is wrapped in RewardImpl.
     */
    override fun getRewardFeatured(appLoadManager: AppLoadManager)
            :Observable<Reward> {
        return rewardsDAO.getRewardFeatured()
            .toRxSingle()
            .toObservable()
            .flatMap{
                Observable.fromCallable {
                    // A missing prizeDrawingText is filled from the rewards configuration; it
                    // stays null when that configuration is absent.
                    if (it.prizeDrawingText == null) {
                        appLoadManager.pchRewardsConfiguration?.let {
                            pchRewardsConfiguration ->
                            it.prizeDrawingText =  pchRewardsConfiguration.prizeDrawingText

                        }
                    }
                    it

                }
            }
            .map { RewardImpl(it) }
    }

    override fun isRewardFeaturedCached()
            :Observable<Boolean> {
        return rewardsDAO.isRewardFeaturedCached()
            .toRxSingle()
            .toObservable()
    }

    override fun getRewardFeaturedCached()
            :Observable<Reward> {
        return rewardsDAO.getRewardFeaturedCached()
            .toRxSingle()
            .toObservable()
            .map { RewardImpl(it) }
    }

    override fun getRewardsUrl(type: String, appLoadManager: AppLoadManager)
            : Observable<String> {
        // The credentials come from userDetailsDAO, not rewardsDAO, and are mapped to a URL by
        // getRewardsUrlMapper for the given type.
        return userDetailsDAO.getUserUrlCredentials().toObservable()
            .toRxObservable()
            .map(getRewardsUrlMapper(type, appLoadManager))
    }
}
