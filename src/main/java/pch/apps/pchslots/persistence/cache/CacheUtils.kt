/*
 * Decides whether a cached timestamp is still usable by checking that the current time lies within
 * two minutes either side of it, and names the possible cache validation outcomes.
 */
package pch.apps.pchslots.persistence.cache

import java.util.Calendar

import pch.apps.pchslots.utils.cons.TimeCons

import timber.log.Timber

object CacheUtils {

	enum class CacheValidationType {
		VALID, INVALID, DISABLED, IGNORE
	}

	fun isWithinCacheWindow(cacheTime: Long): Boolean { //todo right now we are allowing only upto 2 minutes
		val serverTimeCal = Calendar.getInstance(TimeCons.SERVER_TIME_ZONE)

		//Set the cache time on a new server time zone calendar instance
		serverTimeCal.timeInMillis = cacheTime

		val currentFormedServerTimeCal = Calendar.getInstance(TimeCons.SERVER_TIME_ZONE)
		Timber.d("Current Calendar time: " + currentFormedServerTimeCal.get(Calendar.HOUR) + " hr, " + currentFormedServerTimeCal.get(Calendar.MINUTE))
		val lowerRangeServerCal = serverTimeCal.clone() as Calendar
		lowerRangeServerCal.add(Calendar.MINUTE, -2)
		Timber.d("Lower Calendar time: " + lowerRangeServerCal.get(Calendar.HOUR) + " hr, " + lowerRangeServerCal.get(Calendar.MINUTE))
		val higherRangeServerCal = serverTimeCal.clone() as Calendar
		higherRangeServerCal.add(Calendar.MINUTE, 2)
		Timber.d("Higher Calendar time: " + higherRangeServerCal.get(Calendar.HOUR) + " hr, " + higherRangeServerCal.get(Calendar.MINUTE))

		// Both bounds are inclusive, and the test compares instants, so the server time zone only
		// changes the logged hour and minute. For a cacheTime of 10:00 the result is true from
		// 9:58 through 10:02 and false at 10:02:01.
		return !currentFormedServerTimeCal.before(lowerRangeServerCal) && !currentFormedServerTimeCal.after(higherRangeServerCal)
	}
}
