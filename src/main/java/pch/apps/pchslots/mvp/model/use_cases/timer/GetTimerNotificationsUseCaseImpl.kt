/*
 * Works out two delays for timer notifications: the time until one hour past the hour stamped into
 * the app id, and a remaining time taken straight from the MyTrueTime helper.
 * getNotificationsRemainingTime maps each app load manager from AppDataService through
 * getAppIdExpirationRemainingTime, pairs the result with mTrueTime.getRemainingTime(24) and emits
 * both in a NotificationsImpl. The app id delay is -1 whenever the id is null or does not match
 * the expected stamp.
 */
package pch.apps.pchslots.mvp.model.use_cases.timer

import android.text.format.DateUtils
import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.use_cases.timer.model.NotificationsImpl
import pch.apps.pchslots.utils.cons.TimeCons
import rx.Observable
import timber.log.Timber
import java.util.Calendar
import java.util.regex.Pattern

class GetTimerNotificationsUseCaseImpl(
    val mAppDataService: AppDataService,
    val mTrueTime: MyTrueTime
) : GetTimerNotificationsUseCase {

    companion object {
        /**
         * Used as the delay when the computed expiration instant has already passed, so the check
         * is rescheduled five minutes out instead of getting a negative delay.
         */
        const val MIN_APP_ID_EXPIRATION_CHECK_PERIOD = DateUtils.MINUTE_IN_MILLIS * 5 // 5 minutes
    }

    /**
     * Returns milliseconds from mTrueTime's current time until one hour after the hour encoded in
     * appId, with that hour read in the server time zone; -1 means no check should be scheduled.
     */
    private fun getAppIdExpirationRemainingTime(appId: String?): Long {
        var timeToExecute: Long = -1
        if (appId == null) {
            Timber.d("App id is null...returning -1")
            return -1
        }

        val myExecutionTimeCalendar = Calendar.getInstance()
        val defaultTimeZoneCalendar = Calendar.getInstance()

        val defaultTimeZone = defaultTimeZoneCalendar.timeZone.getOffset(System.currentTimeMillis()).toLong()
        val serverTimeZone = TimeCons.SERVER_TIME_ZONE.getOffset(System.currentTimeMillis()).toLong()
        // Shift that turns a wall-clock reading in the device zone into one in the server zone,
        // using offsets in effect now; e.g. device at UTC+2 and server at UTC-5 gives +7 hours.
        val dsTime = defaultTimeZone - serverTimeZone

        // Accepts any hyphen-free prefix, one hyphen, then exactly ten digits as year, month, day
        // and hour; any other shape falls to the warning branch and keeps -1.
        val rx = Pattern.compile("^[^-]*-([0-9]{4})([0-9]{2})([0-9]{2})([0-9]{2})$")
        val m = rx.matcher(appId)
        if (m.matches()) {
            //App id format: XXX-YYYYMMDDHH
            val year = m.group(1).toInt()
            val month = m.group(2).toInt()
            val day = m.group(3).toInt()
            val hour = m.group(4).toInt()
            // Calendar months are zero-based, hence month - 1; minutes and seconds are zeroed so
            // the instant lands on the full hour.
            myExecutionTimeCalendar.set(
                year,
                month - 1,
                day,
                hour,
                0,
                0)

            // Stamp moved into the server zone plus one hour, e.g. a stamp for 14:00 server time
            // gives a target of 15:00 server time.
            var internalNotificationDate = myExecutionTimeCalendar.timeInMillis + dsTime + DateUtils.HOUR_IN_MILLIS

            //check for negative values first
            if  (internalNotificationDate < mTrueTime.currentTime.time)
                internalNotificationDate = MIN_APP_ID_EXPIRATION_CHECK_PERIOD
            else
                internalNotificationDate -= mTrueTime.currentTime.time
            timeToExecute = internalNotificationDate
            myExecutionTimeCalendar.timeInMillis = timeToExecute
            // Integer division, so a 119-second delay logs as 1 minute.
            Timber.d("App id expiration check should take place on: %s minutes", timeToExecute / DateUtils.MINUTE_IN_MILLIS)
        } else {
            Timber.w("App id format changed! Expiration date is not going to be checked." +
                    "\nExpected App id format: XXX-YYYYMMDDHH" +
                    "\nCurrent format: %s", appId)
        }
        return timeToExecute
    }

    /**
     * Runs once per app load manager emission; errors from AppDataService pass through unchanged.
     */
    override fun getNotificationsRemainingTime(): Observable<GetTimerNotificationsUseCase.Notifications> {
        return mAppDataService.getAppLoadManager(false, false).map { appLoadManager ->
            val appIdNotificationRemainingTime = getAppIdExpirationRemainingTime(appLoadManager.appId)
            val appTimeNotificationRemainingTime = mTrueTime.getRemainingTime(24)
            NotificationsImpl(
                appIdNotificationRemainingTime,
                appTimeNotificationRemainingTime
            )
        }
    }
}
