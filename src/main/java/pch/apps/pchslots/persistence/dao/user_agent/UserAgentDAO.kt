/*
 * User-agent caching calls returning Singles of Boolean; the data call can be told to overwrite
 * what is already cached.
 */
package pch.apps.pchslots.persistence.dao.user_agent

import io.reactivex.Single

interface UserAgentDAO {
    fun cacheInternalUserAgent(internalUserAgent: String): Single<Boolean>
    fun cacheUserAgentData(needsToOverwrite: Boolean): Single<Boolean>
}

