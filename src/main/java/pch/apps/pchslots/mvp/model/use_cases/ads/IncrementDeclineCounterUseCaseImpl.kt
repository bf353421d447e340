/*
 * Adds one to the stored rewarded-ad decline counter each time the returned Completable runs,
 * stamping the current app id first when none is stored.
 */
package pch.apps.pchslots.mvp.model.use_cases.ads

import android.text.TextUtils

import io.reactivex.Completable

import pch.apps.pchslots.persistence.disk.app_pref.AppPref

import timber.log.Timber

class IncrementDeclineCounterUseCaseImpl(private val preferences: AppPref) : IncrementDeclineCounterUseCase {

    override fun increment(): Completable {
        return Completable.fromAction {

            // Same stamping as the daily play counter: both counters share one app-id stamp, and
            // the restart use case checks that stamp.
            if (TextUtils.isEmpty(preferences.rewardedDeclineCounterAppId)) {
                preferences.rewardedDeclineCounterAppId = preferences.spAppId
            }

            // Decline counter
            var declineCounter = preferences.rewardedDeclineLimitCounter
            // The new count is written straight back to preferences. Nothing here checks it
            // against a limit.
            declineCounter++
            preferences.rewardedDeclineLimitCounter = declineCounter
            Timber.d("Rewarded ad declined, counter: $declineCounter")
        }
    }
}
