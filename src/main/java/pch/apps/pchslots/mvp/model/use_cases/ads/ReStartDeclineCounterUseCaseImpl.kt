/*
 * Resets both rewarded-ad counters, the decline count and the daily play count, when a new day
 * begins or when forced. It also clears the app-id stamp so the next increment stamps the current
 * id again.
 */
package pch.apps.pchslots.mvp.model.use_cases.ads

import io.reactivex.Completable

import pch.apps.libraries.ui.utils.Utility
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

import timber.log.Timber

class ReStartDeclineCounterUseCaseImpl(private val preferences: AppPref) : ReStartDeclineCounterUseCase {

    override fun restart(force: Boolean): Completable {
        return Completable.fromAction {
            // Unless forced, counters are reset only when the stored day differs from the current
            // app id's day.
            val isNewDay = Utility.isDifferentAppIdDay(preferences.rewardedDeclineCounterAppId, preferences.spAppId)
            // Setting force to true skips the day comparison and resets even within the same day.
            if (force || isNewDay) {
                reStartDeclineCounter()
            }
        }
    }

    private fun reStartDeclineCounter() {
        Timber.d("Restarting decline counter for rewarded ads")
        preferences.rewardedDeclineLimitCounter = 0
        preferences.rewardedDailyPlayCounter = 0
        // Clearing the stamp lets the next increment use case record the current spAppId as the
        // new day's stamp.
        preferences.rewardedDeclineCounterAppId = ""
    }
}
