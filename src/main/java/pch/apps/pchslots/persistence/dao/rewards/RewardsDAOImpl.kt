/*
 * Implements the reward operations against a remote mid-tier service and local preferences, each
 * as an RxJava 2 Single or Completable. Network methods build a URL from the shared base URL,
 * accept only HTTP 200 and parse the body with Gson, turning read or parse failures into typed
 * exceptions. Successful user-details and featured-reward fetches fill process-wide static caches,
 * which the cached variants and the is-cached checks read. Hash and level values live in AppPref
 * instead.
 */
package pch.apps.pchslots.persistence.dao.rewards

import pch.apps.pchslots.persistence.dao.base.logError

import pch.apps.pchslots.persistence.dao.base.responseErrorMessage

import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Action
import java.io.IOException
import java.util.concurrent.Callable
import kotlin.text.Charsets
import okhttp3.ResponseBody
import retrofit2.Response
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.cache.GmtData
import pch.apps.pchslots.persistence.dao.base.exception.RxInvalidResponseException
import pch.apps.pchslots.persistence.dao.base.exception.RxServerErrorException
import pch.apps.pchslots.persistence.dao.rewards.model.Reward
import pch.apps.pchslots.persistence.dao.rewards.model.UserDetails
import pch.apps.pchslots.persistence.dao.rewards.model.WelcomeRewards
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.persistence.rewards.exception.RxInvalidRewardFeaturedException
import pch.apps.pchslots.utils.cons.Constants

class RewardsDAOImpl
constructor(private val webServiceRx2: MidTierTwoWSRx2, private var gson: Gson, private var appPref: AppPref) : RewardsDAO
{
    // userDetailsCache holds a single entry tagged with the gmt it was fetched for, so fetching
    // details for another gmt replaces it. rewardFeaturedCache carries no user key.
    companion object
    {
        // In-memory caches shared by all instances
        private var userDetailsCache: GmtData<UserDetails>? = null
        private var welcomeRewardsHashCache: GmtData<String>? = null
        private var rewardFeaturedCache: Reward? = null
    }

    // Simple class names used only to prefix the log messages written on parse failures.
    class Tags
    {
        companion object
        {
            val implTag = RewardsDAOImpl::class.java.simpleName
            val welcomeRewardsTag = WelcomeRewards::class.java.simpleName
        }
    }

    override fun submitWelcomeTokens(userCredentials: UserCredentials): Single<WelcomeRewards>
    {
        // Emh and Gmt carry the user's email and gmt; getUserDetails sends the same pair.
        val params = HashMap<String, String>()
        params["Emh"] = userCredentials.email
        params["Gmt"] = userCredentials.gmt
        val url = Constants.Urls.baseUrl + "rewards/user/welcometokens"
        // When saveServerResponses is on, the call passes a class tag naming this endpoint;
        // otherwise the default overload is used.
        val single: Single<Response<ResponseBody>> =
            if (appPref.saveServerResponses)
            {
                webServiceRx2.postMidTierTwoRequest(url, params, classTag = "WELCOME_TOKENS")
            }
            else
            {
                webServiceRx2.postMidTierTwoRequest(url, params)
            }
        // Only status 200 counts as success; any other code, including other 2xx codes, falls
        // through to RxServerErrorException with the server's error message.
        return single.map { response ->
            if (response.code() == 200)
            {
                try
                {
                    // A null body throws from the non-null assertion, which neither catch block
                    // handles, so it reaches subscribers unwrapped and unlogged.
                    val json = response.body()!!.bytes().toString(Charsets.UTF_8)
                    return@map gson.fromJson(json, WelcomeRewards::class.java)
                }
                catch (e: IOException)
                {
                    appPref.logError(Tags.implTag + ": Error parsing submitWelcomeTokens response to " + Tags.welcomeRewardsTag, e)
                    throw RxInvalidResponseException("Error while parsing the response", e)
                }
                catch (e: com.google.gson.JsonSyntaxException)
                {
                    appPref.logError(Tags.implTag + ": Error parsing submitWelcomeTokens response to " + Tags.welcomeRewardsTag, e)
                    throw RxInvalidResponseException("Error while parsing the response", e)
                }
            }

            throw RxServerErrorException("Server returned with a non successful response. " + response.responseErrorMessage())
        }.onErrorResumeNext { e ->
            return@onErrorResumeNext Single.fromCallable(processErrorWelcomeTokens(e))
        }
    }

    private fun processErrorWelcomeTokens(e: Throwable): Callable<WelcomeRewards>
    {
        return Callable { throw e }
    }

    override fun getRewardFeatured(): Single<Reward>
    {
        val url = Constants.Urls.baseUrl + "rewards/featured"
        // Unlike the POST endpoints, this GET sends no user parameters and no class tag, and its
        // failures are neither logged nor routed through onErrorResumeNext.
        val single: Single<Response<ResponseBody>> = webServiceRx2.getMidTierTwoRequest(url)
        return single.map { response ->
            if (response.code() == 200)
            {
                try
                {
                    val json = response.body()!!.bytes().toString(Charsets.UTF_8)
                    val reward = gson.fromJson(json, Reward::class.java)
                    // Written only after a successful parse, so a failed fetch leaves any earlier
                    // cached reward in place.
                    rewardFeaturedCache = reward
                    return@map reward
                }
                catch (e: IOException)
                {
                    throw RxInvalidRewardFeaturedException(e)
                }
                catch (e: com.google.gson.JsonSyntaxException)
                {
                    throw RxInvalidRewardFeaturedException(e)
                }
            }

            // Non-200 responses report just the numeric status code rather than
            // responseErrorMessage.
            throw RxInvalidRewardFeaturedException("Server returned with a non successful response. Status code: ${response.code()}")
        }
    }

    override fun saveWelcomeRewardsHash(hash: String): Completable
    {
        // The write runs only when the Completable is subscribed, not when this method is called.
        return Completable.fromAction { appPref.welcomeRewardsHash = hash }
    }

    override fun persistCurrentUserLevel(userCredentials: UserCredentials, level: String): Completable
    {
        return Completable.fromAction(persistCurrentUserLevelAction(userCredentials, level))
    }

    private fun persistCurrentUserLevelAction(userCredentials: UserCredentials, level: String): Action
    {
        return Action {
            // The level is stored under the user's gmt, the same key getCurrentUserLevel reads
            // with.
            appPref.saveUserLevel(userCredentials.gmt, level)
        }
    }

    private fun isRewardFeaturedCachedCallable(): Callable<Boolean>
    {
        // Evaluated at subscription, so it reflects whether getRewardFeatured has succeeded by
        // then.
        return Callable { rewardFeaturedCache != null }
    }

    override fun isRewardFeaturedCached(): Single<Boolean>
    {
        return Single.fromCallable(isRewardFeaturedCachedCallable())
    }

    override fun getWelcomeRewardsHash(): Single<String>
    {
        return Single.fromCallable {
            // A missing hash becomes an empty string because RxJava 2 does not allow a Single to
            // emit null.
            return@fromCallable appPref.welcomeRewardsHash ?: ""
        }
    }

    override fun getUserDetails(userCredentials: UserCredentials): Single<UserDetails>
    {
        val params = HashMap<String, String>()
        params["Emh"] = userCredentials.email
        params["Gmt"] = userCredentials.gmt
        val url = Constants.Urls.baseUrl + "rewards/user/details"
        val single: Single<Response<ResponseBody>> =
            if (appPref.saveServerResponses)
            {
                webServiceRx2.postMidTierTwoRequest(url, params, classTag = "REWARDS_USER_DETAILS")
            }
            else
            {
                webServiceRx2.postMidTierTwoRequest(url, params)
            }
        return single.map {
            if (it.code() == 200)
            {
                try
                {
                    val json = it.body()!!.bytes().toString(Charsets.UTF_8)
                    val userDetails = gson.fromJson(json, UserDetails::class.java)
                    // Records the gmt alongside the details so cached reads can tell whose data
                    // this is.
                    userDetailsCache = GmtData(userCredentials.gmt, userDetails)
                    return@map userDetails
                }
                catch (e: IOException)
                {
                    throw RxInvalidResponseException(e)
                }
                catch (e: com.google.gson.JsonSyntaxException)
                {
                    throw RxInvalidResponseException(e)
                }
            }
            throw RxServerErrorException("Server returned with a non successful response. " + it.responseErrorMessage())
        }.onErrorResumeNext {
            // Rethrows the original error unchanged, as in submitWelcomeTokens.
            return@onErrorResumeNext Single.fromCallable(processErrorUserDetails(it))
        }
    }

    private fun processErrorUserDetails(e: Throwable): Callable<UserDetails>
    {
        return Callable { throw e }
    }

    override fun getCurrentUserLevel(userCredentials: UserCredentials): Single<String>
    {
        return Single.fromCallable(getCurrentUserLevelCallable(userCredentials))
    }

    override fun getRewardFeaturedCached(): Single<Reward>
    {
        // defer checks the cache at subscription time; on a miss, getRewardFeatured both fetches
        // and fills the cache for later calls.
        return Single.defer {
            rewardFeaturedCache?.let { return@defer Single.just(it) }
            return@defer getRewardFeatured()
        }
    }

    override fun getUserDetailsCached(userCredentials: UserCredentials): Single<UserDetails>
    {
        return Single.defer {
            // A hit needs both a cached entry and a matching gmt: with details cached for gmt A, a
            // call for gmt B goes to the network, and the result then replaces A's entry.
            if (userDetailsCache != null && userDetailsCache!!.gmt == userCredentials.gmt)
            {
                return@defer Single.just(userDetailsCache?.data)
            }
            return@defer getUserDetails(userCredentials)
        }
    }

    override fun isUserDetailsCached(userCredentials: UserCredentials): Single<Boolean>
    {
        return Single.fromCallable(isUserDetailsCachedCallable(userCredentials))
    }

    private fun isUserDetailsCachedCallable(userCredentials: UserCredentials): Callable<Boolean>
    {
        // Uses the same test as getUserDetailsCached, so true means that method would answer from
        // memory for this gmt.
        return Callable { userDetailsCache != null && userDetailsCache!!.gmt == userCredentials.gmt }
    }

    private fun getCurrentUserLevelCallable(userCredentials: UserCredentials): Callable<String>
    {
        return Callable {
            appPref.getUserLevel(userCredentials.gmt)
        }
    }
}
