/*
 * Adds one to the stored daily rewarded-ad play counter each time the returned Completable runs.
 */
package pch.apps.pchslots.mvp.model.use_cases.ads

import android.text.TextUtils

import io.reactivex.Completable

import pch.apps.pchslots.persistence.disk.app_pref.AppPref

import timber.log.Timber

class IncrementDailyPlayCounterUseCaseImpl(private val preferences: AppPref) : IncrementDailyPlayCounterUseCase {

    override fun increment(): Completable {
        return Completable.fromAction {

            // Stamps the counter with the current spAppId if none is stored. The restart use case
            // compares this stamp with the current app id to decide whether the counters belong to
            // an earlier day.
            if (TextUtils.isEmpty(preferences.rewardedDeclineCounterAppId)) {
                preferences.rewardedDeclineCounterAppId = preferences.spAppId
            }

            // Play counter
            var playCounter = preferences.rewardedDailyPlayCounter
            // Read, add one, then write back. Two overlapping runs could both read the same value.
            playCounter++
            preferences.rewardedDailyPlayCounter = playCounter
            Timber.d("Rewarded play counter $playCounter")
        }
    }
}
