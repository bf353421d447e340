/*
 * Contract that takes the WebView's user agent and answers once with a Boolean from the caching
 * step.
 */
package pch.apps.pchslots.mvp.model.use_cases.user_agent

import io.reactivex.Single

/**
 * First step of the app start: keep the WebView's user agent and, with a fresh access token, the
 * device analyzer's data for it (fetched again when the user agent changed).
 */
interface CacheUserAgentDataUseCase {
    fun cacheUserAgentData(internalUserAgent: String): Single<Boolean>
}
