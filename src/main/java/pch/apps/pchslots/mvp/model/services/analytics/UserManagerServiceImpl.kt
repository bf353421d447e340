/*
 * Fetches AppsFlyer conversion data on first launch and turns it into the Int emitted by the
 * Single from requestUserInformation. Subscribing runs RequestUserInformation, which builds an
 * AppsFlyerSubscriber; that either emits at once or calls initAppsFlyer with its emitter.
 * initAppsFlyer saves the AppsFlyer UID, then registers a listener whose callbacks store campaign,
 * promo key and media source in AppPref and later emit 1 or -1. Both classes read the shared
 * firstTimeOpen preference; the callbacks set it to false when they emit a first-launch result,
 * except when the SSO token request fails.
 */
package pch.apps.pchslots.mvp.model.services.analytics

import android.text.TextUtils
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleSource
import java.util.concurrent.Callable
import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import rx.functions.Action1
import rx.functions.Actions
import timber.log.Timber

class UserManagerServiceImpl(
    val activityHandler : ActivityHandler,
    val preferences: AppPref,
    val sessionService: SessionService)
    : UserManagerService {

    object Tags {
        const val APPS_FLYER : String = "AppsFlyer"
    }

    object ConversionKeys {
        const val ENC_SSO : String = "encsso"
        const val CAMPAIGN : String = "campaign"
        const val PROMO_KEY : String = "promo-key"
        const val MEDIA_SOURCE : String = "media_source"
    }

    /**
     * Single.defer calls RequestUserInformation.call on every subscribe, so the preference checks
     * and any listener registration happen per subscription, not when this method is called.
     */
    override fun requestUserInformation() : Single<Int> {
        return Single.defer(
            RequestUserInformation(this))
    }

    /**
     * Requires an attached activity, since both uses of activityHandler.activity use !! and throw
     * if it is null; the emitter is only completed later by the listener callbacks.
     */
    internal fun initAppsFlyer(emitter: SingleEmitter<in Int>) {

        val uid = AppsFlyerLib.getInstance().getAppsFlyerUID(activityHandler.activity!!)
        preferences.afId = uid

        val conversionListener = object : AppsFlyerConversionListener {

            override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>) {

                var encryptedSSO = ""
                // ssoFlag stays -1 unless an encsso key is read on first launch; e.g. {campaign=x}
                // leaves it -1, while {encsso=""} sets it to 1 with an empty token, so the else
                // branch below emits 1.
                var ssoFlag = -1

                Timber.tag(Tags.APPS_FLYER).d("AppsFlyer Size: ${conversionData?.size ?: 0}")
                Timber.tag(Tags.APPS_FLYER).d("AppsFlyer Map: $conversionData")
                if (conversionData != null) {
                    conversionData.keys.forEach { key ->
                        Timber.d("AppsFlyerAttribute: $key: ${conversionData[key]}")
                        Timber.tag(Tags.APPS_FLYER).d("AppsFlyerAttribute: $key: ${conversionData[key]}")
                        // Keys other than the four listed are only logged; a null or missing value
                        // is stored as an empty string.
                        when (key) {
                            ConversionKeys.ENC_SSO -> {
                                if (preferences.firstTimeOpen) {
                                    encryptedSSO = conversionData[key] as String? ?: ""
                                    ssoFlag = 1
                                }
                            }
                            ConversionKeys.CAMPAIGN -> {
                                val campaign: String = conversionData[key] as String? ?: ""
                                preferences.afCampaign = campaign
                                Timber.d("AppsFlyer af campaign: ${preferences.afCampaign}")
                            }
                            ConversionKeys.PROMO_KEY -> {
                                val promoKey: String = conversionData[key] as String? ?: ""
                                preferences.afPromoKey = promoKey
                                Timber.d("AppsFlyer af promo key: ${preferences.afPromoKey}")
                            }
                            ConversionKeys.MEDIA_SOURCE -> {
                                val mediaSource: String = conversionData[key] as String? ?: ""
                                preferences.afMediaSource = mediaSource
                                Timber.d("AppsFlyer media source: ${preferences.afMediaSource}")
                            }
                        }
                    }
                    // A non-empty token means an encsso key was read on the first launch. The
                    // Single emits 1 only after the access-token chain runs and first launch is
                    // cleared. If the chain fails, the Single emits -1.
                    if (!TextUtils.isEmpty(encryptedSSO)) {
                        sessionService.getAccessToken(false)
                            .flatMap(SsoTokenAction(sessionService, encryptedSSO, ssoFlag))
                            .doOnSuccess({ _ ->
                                preferences.firstTimeOpen = false
                                // Skips emitting when the subscriber has already disposed the
                                // Single.
                                if(!emitter.isDisposed)
                                    emitter.onSuccess(1)
                            })
                            .subscribe(Action1<String> { }, Action1<Throwable> { error ->
                                Timber.tag(Tags.APPS_FLYER).d("AppsFlyer SSO token request failed: $error")
                                if(!emitter.isDisposed)
                                    emitter.onSuccess(-1)
                            })
                    } else if(!emitter.isDisposed) {
                        // firstTimeOpen is cleared before emitting, so later callbacks see it as
                        // false and do not emit again.
                        if(preferences.firstTimeOpen) {
                            preferences.firstTimeOpen = false
                            emitter.onSuccess(ssoFlag)
                        }
                    }
                }
            }

            // Emits -1 only while firstTimeOpen is still true, clearing it first; if it is already
            // false, the failure is only logged.
            override fun onConversionDataFail(err: String) {
                Timber.d("AppsFlyer: Error getting conversion data: $err")
                if(!emitter.isDisposed) {
                    if(preferences.firstTimeOpen) {
                        preferences.firstTimeOpen = false
                        emitter.onSuccess(-1)
                    }
                }
            }

            // App-open attribution and its failure are only logged and never complete the emitter.
            override fun onAppOpenAttribution(attributionData: MutableMap<String, String>) {
                Timber.d("AppsFlyer: On open attribution")
            }

            override fun onAttributionFailure(errorMessage: String) {
                Timber.d("Error onAttributionFailure: $errorMessage")
            }
        }
        Timber.d("Setting AppsFlyer ConversionListener")
        // Registered after the UID is saved; the conversion callbacks arrive later and complete
        // the emitter handed in by AppsFlyerSubscriber.
        AppsFlyerLib.getInstance().registerConversionListener(
            activityHandler.activity!!,
            conversionListener)
    }
}

/** Defers creating the AppsFlyer check until the returned Single is subscribed. */
class RequestUserInformation internal constructor(
        val impl: UserManagerServiceImpl)
    : Callable<SingleSource<Int>> {

    /**
     * Each call wraps this object in a new AppsFlyerSubscriber, which reaches the service's
     * preferences and activity through impl.
     */
    override fun call(): SingleSource<Int> {
        return Single.create(AppsFlyerSubscriber(this))
    }
}
