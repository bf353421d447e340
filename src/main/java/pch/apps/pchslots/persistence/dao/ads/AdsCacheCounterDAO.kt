package pch.apps.pchslots.persistence.dao.ads

import io.reactivex.Single

/**
 * Counts the attempts to cache (load) an ad, per user and placement and game day.
 */
interface AdsCacheCounterDAO {
    /** The attempts made before this one today for [gmt] and [placementId]; this one is counted. */
    fun getCacheCounter(gmt: String, placementId: String): Single<Int>
}
