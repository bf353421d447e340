/*
 * Caches device user-agent details in app preferences, taking them either from a string the caller
 * supplies or from a mid-tier service call. Before writing, the stored plain user agent is
 * compared with the new one, and the service is called only when no data is stored yet or an
 * overwrite is forced. Both paths report through a Single whether a preference was written.
 */
package pch.apps.pchslots.persistence.dao.user_agent

import pch.apps.pchslots.persistence.dao.base.logError

import pch.apps.pchslots.persistence.dao.base.responseErrorMessage

import com.google.gson.Gson
import com.google.gson.JsonObject

import io.reactivex.Single

import java.net.HttpURLConnection

import kotlin.text.Charsets

import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.dao.base.exception.RxParseException
import pch.apps.pchslots.persistence.dao.base.exception.RxRequestFailedException
import pch.apps.pchslots.persistence.dao.user_agent.model.UserAgent
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.cons.Constants

class UserAgentDAOImpl(
    private val midTierTwoWSRx2: MidTierTwoWSRx2,
    private val gson: Gson,
    private val preferences: AppPref
) : UserAgentDAO {

    /* Emits true when the given user agent differs from the cached one and was stored.
     */
    override fun cacheInternalUserAgent(internalUserAgent: String): Single<Boolean> {
        // The comparison and the write happen as soon as this method is called, not on subscribe,
        // because Single.just is given a value that is already computed.
        return Single.just(
            if (preferences.userAgent != internalUserAgent) {
                preferences.userAgent = internalUserAgent
                true
            } else {
                false
            }
        )
    }

    override fun cacheUserAgentData(needsToOverwrite: Boolean): Single<Boolean> {
        /* If we already have the user agent data cached, don't call the service.
        However, if we NEED to overwrite it, call the service, and overwrite the previous one in
        the cache.
         */
        if (preferences.userAgentData.isNotEmpty() && !needsToOverwrite) return Single.just(false)

        // An exception thrown in either map step ends the Single with an error, so a non-200 reply
        // or a parse failure writes nothing to preferences.
        return midTierTwoWSRx2.getMidTierTwoRequest("${Constants.Urls.MIDTIER_TWO_URL}deviceanalyzer/details")
            .map { response ->
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    throw RxRequestFailedException(response.responseErrorMessage())
                }

                // The whole body is read as UTF-8 text and parsed to UserAgent. A null body also
                // ends up in the catch, because the !! throws inside the try.
                val userAgentData = try {
                    gson.fromJson(
                        (response.body()!!.bytes()).toString(Charsets.UTF_8),
                        UserAgent::class.java
                    )
                } catch (exception: Exception) {
                    preferences.logError("${Tags.CLASS_NAME}: Error parsing response to ${Tags.USER_AGENT_CLASS_NAME}", exception)
                    throw RxParseException(exception)
                }
                userAgentData
            }
            .map {

                // Only the id, turned into a string, and the device type are stored, as the text
                // of a small JSON object.
                val cachedUserAgentData = JsonObject().apply {
                    addProperty("UserAgentId", it.userAgentId.toString())
                    addProperty("DeviceType", it.deviceType)
                }
                preferences.userAgentData = gson.toJson(cachedUserAgentData)

                true
            }
    }

    /**
     * Holds the simple class names that prefix the parse-error log message.
     */
    object Tags {
        val CLASS_NAME: String = UserAgentDAOImpl::class.java.simpleName
        val USER_AGENT_CLASS_NAME: String = UserAgent::class.java.simpleName
    }
}
