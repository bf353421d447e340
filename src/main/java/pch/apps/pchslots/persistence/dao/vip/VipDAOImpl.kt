/*
 * Serves the user's VIP configuration by checking a JSON copy in AppPref, then one process-wide
 * memory entry matched by gmt, and otherwise by posting to the mid-tier service. Each cache is
 * rated from its expiry, and a VALID rating answers at once. A fetched config is parsed by
 * FetchVipConfigMapper and cached with the expiry computed below, unless a cache was rated IGNORE.
 */
package pch.apps.pchslots.persistence.dao.vip

import pch.apps.pchslots.persistence.dao.base.responseErrorMessage

import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.cache.CacheUtils
import pch.apps.pchslots.persistence.cache.CacheUtils.CacheValidationType.DISABLED
import pch.apps.pchslots.persistence.cache.CacheUtils.CacheValidationType.IGNORE
import pch.apps.pchslots.persistence.cache.CacheUtils.CacheValidationType.INVALID
import pch.apps.pchslots.persistence.cache.CacheUtils.CacheValidationType.VALID
import pch.apps.pchslots.persistence.dao.vip.exception.RXInvalidAlertShownException
import pch.apps.pchslots.persistence.dao.vip.model.VipConfig
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.TimeUtils
import pch.apps.pchslots.utils.cons.Constants
import timber.log.Timber
import java.util.HashMap

class VipDAOImpl(val midTierTwoWSRx2: MidTierTwoWSRx2, var gson: Gson, var preferences: AppPref) : VipDAO {

    override fun getVipBadgeStatus(isCacheIgnored: Boolean, userCredentials: UserCredentials): Single<Int> {
        return getVipConfig(true, userCredentials).map {
            it.badge
        }
    }

    override fun getVipConfig(isCacheIgnored: Boolean, userCredentials: UserCredentials): Single<VipConfig> {

        val diskCacheExpiry = preferences.vipConfigExpiry
        var diskCacheStatus = INVALID
        // An expiry inside CacheUtils' window is rated IGNORE before the plain expiry test. A zero
        // expiry skips the window check and stays INVALID, since the current time is past zero.
        if (diskCacheExpiry != 0L && CacheUtils.isWithinCacheWindow(diskCacheExpiry)) {
            diskCacheStatus = IGNORE
        } else if (System.currentTimeMillis() <= diskCacheExpiry) {
            diskCacheStatus = VALID
        }

        if (diskCacheStatus == VALID) {
            Timber.d("using disk cache!")
            return Single.just(gson.fromJson(preferences.vipConfigJson, VipConfig::class.java))
        } else {
            var memCacheStatus = INVALID

            // If any condition fails, memory is rated DISABLED. That still fetches, and unlike
            // IGNORE it still lets the result be cached.
            if (isCacheIgnored &&// if explicitly asked to use cache
                    sCacheVipConfig.config != null // if vip config is cached in memory, which is when config != null
                    && (userCredentials.gmt != null && userCredentials.gmt == sCacheVipConfig.gmt)) {// if cached config is for the same userCredentials
                // Only the fetch below stores a config, and it always stores an expiry with it, so
                // a non-null config implies a non-null expiryTime.
                val expiryTime = sCacheVipConfig.expiryTime!!
                if (expiryTime != 0L && CacheUtils.isWithinCacheWindow(expiryTime)) {
                    memCacheStatus = IGNORE
                } else if (System.currentTimeMillis() <= expiryTime) {
                    memCacheStatus = VALID
                }
            } else memCacheStatus = DISABLED

            if (memCacheStatus == VALID) {
                Timber.d("using mem cache!")
                val gmt = userCredentials.gmt
                return Single.just<VipConfig>(if (gmt != null && gmt == sCacheVipConfig.gmt) sCacheVipConfig.config else null)
            } else Timber.d("No cache available, fetching vip config")

            // If either cache is rated IGNORE, the fetched config is returned but written to
            // neither cache.
            val shouldIgnoreCacheAlert = diskCacheStatus == IGNORE || memCacheStatus == IGNORE

            val params = HashMap<String, String?>()
            params.put("Emh", userCredentials.email)
            params.put("Gmt", userCredentials.gmt)

            val url = Constants.Urls.BASE_URL + "user/vip/get/status"

            // Both overloads post the same url and params; the labelled one is used only when the
            // saveServerResponses preference is on.
            val remoteConfig = if (preferences.saveServerResponses) {
                midTierTwoWSRx2.postMidTierTwoRequest(url, params, "VIP_STATUS")
            } else {
                midTierTwoWSRx2.postMidTierTwoRequest(url, params)
            }

            // A non-200 status or an unreadable body errors the Single in the mapper, so the cache
            // update below runs only on success.
            return remoteConfig.map (FetchVipConfigMapper(this)).map {
                val vipConfigInstance = it

                if (!shouldIgnoreCacheAlert) {
                    // the cache is valid until the next midnight
                    var expiresAt = TimeUtils.getCalendarAt(0, 0).timeInMillis

                    // If the computed time has already passed, one day (86,400,000 ms) is added: a
                    // value nine hours ago becomes fifteen hours ahead.
                    if (expiresAt < System.currentTimeMillis()) {
                        expiresAt = expiresAt + 86400000L
                    }

                    // This replaces the whole memory entry, so only one user's config is held at a
                    // time.
                    sCacheVipConfig = VipConfigCache(userCredentials.gmt, vipConfigInstance, expiresAt)

                    // Disk persistence is narrower than memory caching: a config that fails this
                    // test lives only in memory until another fetch replaces it.
                    if (vipConfigInstance.activityToday == 1 && vipConfigInstance.alert != 2) {
                        val vipConfigJson = gson.toJson(vipConfigInstance)
                        preferences.saveVipConfig(vipConfigJson, expiresAt)
                        val expiryInHours = (expiresAt - System.currentTimeMillis()) / (1000 * 60 * 60)
                        Timber.d("Vip Config's cache expires in: $expiryInHours hours")
                    }
                }

                return@map vipConfigInstance
            }
        }
    }

    /**
     * Only the status code is checked. The body is discarded, and the Completable completes on 200
     * or errors with RXInvalidAlertShownException.
     */
    override fun markAlertShown(userCredentials: UserCredentials): Completable {
        val params = HashMap<String, String?>()
        params.put("Emh", userCredentials.email)
        params.put("Gmt", userCredentials.gmt)

        val url = Constants.Urls.BASE_URL + "user/vip/alertshown"
        return midTierTwoWSRx2.postMidTierTwoRequest(url, params).map { response ->
            if (response.code() != 200) {
                throw RXInvalidAlertShownException(response.responseErrorMessage())
            } else Unit
        }.toCompletable()
    }

    internal class VipConfigCache(val gmt: String? = null, val config: VipConfig? = null, val expiryTime: Long? = null)

    companion object {

        /**
         * Held in the companion, so every VipDAOImpl instance shares it; the default holds nulls,
         * meaning nothing is cached.
         */
        internal var sCacheVipConfig = VipConfigCache()
    }

    internal object Tags {
        val vipDaoTag = VipDAOImpl::class.java.simpleName
        val vipConfigTag = VipConfig::class.java.simpleName
    }
}
