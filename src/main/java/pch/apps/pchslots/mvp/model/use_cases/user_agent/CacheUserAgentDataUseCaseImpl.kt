/*
 * Stores the user agent through the service, then hands that result to
 * CacheUserAgentDataFlagFunction, which produces the final flag.
 */
package pch.apps.pchslots.mvp.model.use_cases.user_agent

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.user_agent.UserAgentService

/**
 * Internal visibility lets CacheUserAgentDataFlagFunction, which gets this instance, reach both
 * services.
 */
class CacheUserAgentDataUseCaseImpl(
    internal val userAgentService: UserAgentService,
    internal val sessionService: SessionService
) : CacheUserAgentDataUseCase {

    override fun cacheUserAgentData(internalUserAgent: String): Single<Boolean> =
        userAgentService.cacheInternalUserAgent(internalUserAgent)
            .flatMap(CacheUserAgentDataFlagFunction(this))
}
