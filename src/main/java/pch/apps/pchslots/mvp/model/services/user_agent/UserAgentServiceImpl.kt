/*
 * Implements UserAgentService by handing both calls to UserAgentDAO and returning its Single
 * unchanged, so the comparison and the fetching happen there.
 */
package pch.apps.pchslots.mvp.model.services.user_agent

import io.reactivex.Single
import pch.apps.pchslots.persistence.dao.user_agent.UserAgentDAO

class UserAgentServiceImpl(private val userAgentDAO: UserAgentDAO) : UserAgentService {

    override fun cacheInternalUserAgent(internalUserAgent: String): Single<Boolean> =
        userAgentDAO.cacheInternalUserAgent(internalUserAgent)

    override fun cacheUserAgentData(needsToOverwrite: Boolean): Single<Boolean> =
        userAgentDAO.cacheUserAgentData(needsToOverwrite)
}
