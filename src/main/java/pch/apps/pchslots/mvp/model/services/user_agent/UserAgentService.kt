package pch.apps.pchslots.mvp.model.services.user_agent

import io.reactivex.Single

/**
 * The device's user agent (from its WebView) and the device analyzer's data for it.
 */
interface UserAgentService {
    /** Keeps the user agent; true when it differs from the one kept before. */
    fun cacheInternalUserAgent(internalUserAgent: String): Single<Boolean>

    /** Fetches the device analyzer's data unless it is kept already; true when it was fetched. */
    fun cacheUserAgentData(needsToOverwrite: Boolean): Single<Boolean>
}
