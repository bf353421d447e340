/*
 * Gathers the analytics calls in one class built from the app-load manager, preferences and
 * advertising-id helper. The logging methods only write to the log under the Analytics tag. The
 * value methods read the monetization config on each call and turn its strings into doubles, with
 * fallbacks when a value is missing. getAAId reads the id when subscribed and stores it in
 * AppPref, and the reactive methods return results that complete at once.
 */
package pch.apps.pchslots.mvp.model.services.analytics

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper
import rx.Completable
import rx.Observable
import timber.log.Timber

/**
 * The app's analytics: events, user attributes and the revenue values of monetized events (CPMs
 * from the app-load monetization config). No analytics SDK is linked in this build, so events and
 * user data are written to the log.
 */
class AnalyticsManagerEngine(
    private val appLoadManager: AppLoadManager,
    private val appPref: AppPref,
    private val advertisingIdClientHelper: AdvertisingIdClientHelper
) {

    /** Monetized ad units whose CPM the config gives. */
    enum class CPMS {
        APPNEXUS,
        APPLOVIN_MAX_INTERSTITIAL,
        APPLOVIN_MAX_REWARDED
    }

    /** Where a revenue value is reported: AppsFlyer gets the CPM times its multiplier. */
    enum class MONETIZATION_TRACKERS {
        APPSFLYER,
        LEANPLUM
    }

    fun logEvent(eventName: String, params: Map<String, Any?>? = null, isVital: Boolean = false, isVitalMetric: Boolean = false) {
        // A null params map is logged as an empty map; the two vital flags only appear in the log
        // line.
        Timber.tag("Analytics").d("%s %s vital=%s metric=%s", eventName, params ?: emptyMap<String, Any?>(), isVital, isVitalMetric)
    }

    fun logEvent(eventName: String, value: Double, params: Map<String, Any?>? = null) {
        Timber.tag("Analytics").d("%s value=%s %s", eventName, value, params ?: emptyMap<String, Any?>())
    }

    /** The CPM of [cpms] for [tracker]; 0 when the config has none. */
    fun getCPMValue(cpms: CPMS, tracker: MONETIZATION_TRACKERS): Double {
        val monetization = appLoadManager.v26Config?.monetization
        // An absent config, a missing CPM or text that is not a number all give 0.0.
        val cpm = when (cpms) {
            CPMS.APPNEXUS -> monetization?.appNexusCPM
            CPMS.APPLOVIN_MAX_INTERSTITIAL -> monetization?.appLovinMAXInterstitialCPM
            CPMS.APPLOVIN_MAX_REWARDED -> monetization?.appLovinMAXRewardedCPM
        }?.toDoubleOrNull() ?: 0.0
        return when (tracker) {
            // The multiplier defaults to 1.0 when missing or not numeric. For example, a CPM of
            // "2.5" with a multiplier of "0.8" gives 2.0 for APPSFLYER, while LEANPLUM gets 2.5
            // unchanged.
            MONETIZATION_TRACKERS.APPSFLYER -> cpm * (monetization?.appsFlyerMultiplier?.toDoubleOrNull() ?: 1.0)
            MONETIZATION_TRACKERS.LEANPLUM -> cpm
        }
    }

    /** The revenue value of an e-mail opt-in; 0 when the config has none. */
    fun getOptInValue(): Double = appLoadManager.v26Config?.monetization?.optInValue?.firstOrNull()?.value ?: 0.0

    /** The device's advertising id, stored for the partners that read it; else the one last stored. */
    fun getAAId(): Observable<String> = Observable.fromCallable {
        // Runs only when subscribed, on the scheduler the caller picks. An empty id from the
        // helper falls back to the stored GAID, and whichever value is chosen is written back to
        // AppPref.
        advertisingIdClientHelper.getAdvertisingId().ifEmpty { appPref.GAID ?: "" }.also { appPref.GAID = it }
    }

    fun initAppsFlyerEngine() {
        Timber.tag("Analytics").d("Attribution tracking started")
    }

    /** The A/B-test variables are ready (none to fetch in this build). */
    fun refreshLeanPlumVariables(delay: Long): Observable<Boolean> = Observable.just(true)

    fun setAnalyticsUserData(isGuest: Boolean, userId: String, params: Map<String, Any>, isNewUser: Boolean = false) {
        Timber.tag("Analytics").d("user %s guest=%s new=%s %s", userId, isGuest, isNewUser, params)
    }

    fun setAppsFlyerUserData(isGuest: Boolean, userId: String, params: Map<String, Any>) {
        Timber.tag("Analytics").d("attribution user %s guest=%s %s", userId, isGuest, params)
    }

    /** Forgets the signed-out user's analytics identity. */
    fun deleteAnalyticsSessionData(): Completable = Completable.fromAction {
        // The log line runs when the Completable is subscribed, not when this method is called.
        Timber.tag("Analytics").d("user data cleared")
    }
}
