/*
 * Serves user details from AppPref and from the mid-tier web service as RxJava sources. Most
 * methods wrap one preference read or write. getUserSegmentation first checks a stored expiry and
 * may answer straight from preferences. Otherwise it posts the GMT, parses the reply through
 * UserSegmentationMapper, reduces it to trimmed codes and, unless the cache is ignored, stores
 * them with a new expiry.
 */
package pch.apps.pchslots.persistence.dao.user_details

import pch.apps.pchslots.persistence.dao.base.logError

import com.google.gson.Gson

import io.reactivex.Completable
import io.reactivex.Single

import java.util.HashMap
import java.util.concurrent.Callable


import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.rewards.TokenBalance
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.cache.CacheUtils
import pch.apps.pchslots.persistence.dao.user_details.exception.RxInvalidUserSegments
import pch.apps.pchslots.persistence.dao.user_details.model.segmentation.Segmentation
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.TimeUtils
import pch.apps.pchslots.utils.cons.Constants

import timber.log.Timber

/**
 * UserSegmentationMapper reads gson and preferences through its impl reference, so both must stay
 * visible to it.
 */
class UserDetailsDAOImpl(
        val midTierTwoWSRx2: MidTierTwoWSRx2,
        var gson: Gson,
        var preferences: AppPref
) : UserDetailsDAO {

    override fun getUserUrlCredentials(): Single<HashMap<String, String>> {
        // The map is built when the method is called, not on subscribe, and null preferences
        // become empty strings; fs joins media source and campaign with a pipe, so a null source
        // with campaign c1 gives |c1.
        val rVal = HashMap<String, String>().apply {
            put("em", preferences.userEmailDecrypted)
            put("e", preferences.userEmail ?: "")
            put("fs", "${preferences.afMediaSource ?: ""}|${preferences.afCampaign ?: ""}")
            put("af", preferences.afId ?: "")
            put("jeb", preferences.userEmail ?: "")
            put("emh", preferences.userEmailSha256 ?: "")
            put("afMediaSourceOnly", preferences.afMediaSource ?: "")
        }

        return Single.just(rVal)
    }


    override fun isSendUserDataToProvidersEnabled(): Single<Boolean> {
        // The preference read is deferred until subscription, so each subscriber sees the value
        // current at that moment.
        return Single.fromCallable(Callable { preferences.sendUserDataToAdvertisers })
    }

    override fun updateUserLevel(levelName: String): Completable = Completable.fromAction {
        preferences.setUserDetailLevel(levelName)
    }

    override fun getUserLevel(): Single<String> = Single.fromCallable(Callable { preferences.userLevel ?: "" })

    override fun getUserSegmentation(gmtPlain: String): Single<List<String>> {
        val cacheExpiry = preferences.userCurrentSegmentsExpirationDate
        // A non-zero expiry flagged by CacheUtils means the cache is ignored: segments are refreshed but not stored
        val cacheValidation = when {
            cacheExpiry != 0L && CacheUtils.isWithinCacheWindow(cacheExpiry) -> CacheUtils.CacheValidationType.IGNORE
            // An expiry of 0 skips the first branch and is always older than now, so it lands on
            // INVALID and the fetched segments are stored.
            System.currentTimeMillis() <= cacheExpiry -> CacheUtils.CacheValidationType.VALID
            else -> CacheUtils.CacheValidationType.INVALID
        }
        // The return inside this inline run leaves getUserSegmentation itself with the cached
        // list; otherwise the block yields true only for IGNORE, which later disables storing.
        val checkCacheReturnBoolean = cacheValidation.run {
            if (this == CacheUtils.CacheValidationType.VALID) {
                Timber.d("using disk cache for segments")

                return Single.just(StringUtils.split(preferences.userCurrentSegments, ",", 0))
            }

            Timber.d("disk cache empty or expired, refreshing segments")

            this == CacheUtils.CacheValidationType.IGNORE
        }

        val request = hashMapOf("Gmt" to gmtPlain)
        val url = "${Constants.Urls.MIDTIER_TWO_BASE_URL}segmentation/details"
        // Both branches post the same URL and body; the SEGMENTATION label is passed only when
        // saveServerResponses is set.
        return (if (preferences.saveServerResponses) midTierTwoWSRx2.postMidTierTwoRequest(url, request, "SEGMENTATION")
        else midTierTwoWSRx2.postMidTierTwoRequest(url, request))
                .map(UserSegmentationMapper(impl = this))
                .map {
                    // Null segment lists become empty and null entries are dropped, so codes " VIP
                    // " and "new" plus a null entry give [VIP, new]; parsing errors are logged and
                    // rethrown as RxInvalidUserSegments.
                    try {
                        it.segments
                                ?.filterNotNull()
                                ?.map { seg -> seg.code.trim() }
                                ?.toMutableList()
                                ?: mutableListOf<String>()
                    } catch (e: Exception) {
                        this.preferences.logError("${Tags.className}: Error parsing parseUserLevel response to ${Tags.segmentationClassName}", e)
                        throw RxInvalidUserSegments(e)
                    }
                }
                .map { segments ->
                    if (!checkCacheReturnBoolean) {
                        // The new expiry is the TimeUtils.getCalendarAt(0, 0) moment, moved 24
                        // hours (86,400,000 ms) later if that moment has already passed.
                        var cacheValidTimestamp = TimeUtils.getCalendarAt(0, 0).timeInMillis

                        if (cacheValidTimestamp < System.currentTimeMillis()) {
                            cacheValidTimestamp += 86400000L
                        }

                        // Joins codes with commas and no trailing separator, so [A, B, C] becomes
                        // A,B,C and an empty list an empty string; this is the form the VALID
                        // branch splits back.
                        preferences.setUserCurrentSegments(segments.run {
                            StringBuilder().apply {
                                for (i in 0 until this@run.size) {
                                    append(this@run[i])
                                    if (i < this@run.size - 1) {
                                        append(",")
                                    }
                                }
                            }.toString()
                        }, cacheValidTimestamp)

                        // Integer division truncates, so 5.9 hours left is logged as 5.
                        Timber.d("Segments' cache expires in ${(cacheValidTimestamp - System.currentTimeMillis()) / 3600000L} hours")
                    }
                    segments
                }
    }

    override fun updateUserTokenBalance(tokenBalance: TokenBalance): Completable = Completable.fromAction {
        this.preferences.setUserDetailAllTimeTokens(tokenBalance.allTime.toString())
        this.preferences.setUserDetailCurrentTokenBalance(tokenBalance.balance.toString())
    }

    override fun sendContentPassthrough(userCredentials: UserCredentials,
                                        articleId: Int,
                                        content: String): Single<Boolean> {
        // Any emitted response maps to true without its status or body being read; only an error
        // from the request fails the Single.
        return (if (preferences.saveServerResponses) midTierTwoWSRx2.postMidTierTwoRequest("${Constants.Urls.MIDTIER_TWO_BASE_URL}content/passthrough/bf",
                hashMapOf("Email" to userCredentials.email, "GlobalMemberToken" to userCredentials.gmt, "ArticleId" to articleId.toString(), "Content" to content), "PASSTHROUGH")
        else midTierTwoWSRx2.postMidTierTwoRequest("${Constants.Urls.MIDTIER_TWO_BASE_URL}content/passthrough/bf",
                hashMapOf("Email" to userCredentials.email, "GlobalMemberToken" to userCredentials.gmt, "ArticleId" to articleId.toString(), "Content" to content)))
                .map { true }
    }

    /**
     * Simple class names used as prefixes in the parse-error log messages here and in
     * UserSegmentationMapper.
     */
    object Tags {
        val className: String = UserDetailsDAOImpl::class.java.simpleName
        val segmentationClassName: String = Segmentation::class.java.simpleName
    }
}
