/*
 * Counts ad cache attempts in an in-memory map keyed by gmt and placement, returning the earlier
 * count and storing one more.
 */
package pch.apps.pchslots.persistence.dao.ads

import io.reactivex.Single
import pch.apps.libraries.utils.time.MyTrueTime

/**
 * Keeps the counters in memory; they start again from 0 when the game day (on the game clock)
 * changes.
 */
class AdsCacheCounterDAOImpl(private val myTrueTime: MyTrueTime) : AdsCacheCounterDAO {

    private val counters = HashMap<String, Int>()
    private var dayEnd = 0L

    override fun getCacheCounter(gmt: String, placementId: String): Single<Int> = Single.fromCallable {
        // One lock guards both the map and dayEnd, so concurrent callers never lose an increment
        // or reset twice.
        synchronized(counters) {
            val now = myTrueTime.currentTime.time
            // dayEnd starts at 0, so the first call always clears the map and sets the next reset
            // time.
            if (now >= dayEnd) {
                counters.clear()
                dayEnd = now + myTrueTime.getRemainingTime(24)
            }
            val key = "$gmt|$placementId"
            val attempts = counters[key] ?: 0
            counters[key] = attempts + 1
            // For one key, the first call returns 0 and stores 1, and the second returns 1 and
            // stores 2.
            attempts
        }
    }
}
