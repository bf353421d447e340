/*
 * Runs one AppLovin MAX interstitial: preload asks a use case whether to cache and which ad unit
 * to use, then creates the ad with this helper as listener and loads it. showInterstitial shows a
 * ready ad at once or waits for timeoutRunnable, which shows the ad if it is ready by then and
 * otherwise tears it down, reports failure and preloads again. Listener callbacks keep the cache
 * filled: dismissal and display failure reload, and load failures schedule backoff reloads on
 * retryHandler. Outcomes leave only as AdEvents on AdHelperEventBus, and only after
 * showInterstitial has stored adData.
 */
package pch.apps.pchslots.utils.ads

import android.os.Handler
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.eventbus.ad.AdEvent
import pch.apps.pchslots.eventbus.ad.AdHelperEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController
import pch.apps.pchslots.mvp.model.use_cases.ads.InterstitialAdsPreLoadCheckUseCase
import pch.apps.pchslots.mvp.model.use_cases.ads.RetryAdCacheUseCase
import pch.apps.pchslots.utils.PCHAppProgressDialog
import pch.apps.pchslots.utils.ads.model.AdData
import pch.apps.pchsweeps.mvp.domain.use_cases.ads.model.AdRetryData
import timber.log.Timber

class AdAppLovinMAXInterstitialHelperImpl(private val activityHandler: ActivityHandler,
                                          private val pchAppProgressDialog: PCHAppProgressDialog,
                                          private val interstitialAdsPreLoadCheckUseCase: InterstitialAdsPreLoadCheckUseCase,
                                          private val retryAdCacheUseCase: RetryAdCacheUseCase) : AdAppLovinMAXInterstitialHelper, MaxAdListener {


    private var interstitialAd: MaxInterstitialAd? = null
    private var adUnitId: String? = null
    private var adData: AdData? = null
    private var timeoutSeconds = 0
    private var progressDelaySeconds = 0
    /**
     * Holds the load start time in epoch milliseconds until onAdLoaded overwrites it with the
     * elapsed load time in seconds; each loadAd call resets it.
     */
    private var loadStartMillis: Double? = null
    private var displayStartMillis: Double? = null
    private val disposables = CompositeDisposable()
    /**
     * The no-argument Handler is bound to the Looper of the thread that constructs the helper, so
     * the timeout runs there.
     */
    private val timeoutHandler = Handler()
    /**
     * On timeout the ad is shown if it became ready; otherwise it is torn down and pending retries
     * and subscriptions are dropped before the failure is reported, and a new ad is preloaded for
     * the next request.
     */
    private val timeoutRunnable: Runnable = object : Runnable { override fun run() {
        Timber.tag(tag).d("AppLovinMAX: Ad timed out")
        if (interstitialAd?.isReady == true) {
            // Also drops any further pending post of this runnable, e.g. one left by an earlier
            // showInterstitial call.
            timeoutHandler.removeCallbacks(this)
            interstitialAd?.showAd()
        } else {
            interstitialAd?.setListener(null)
            interstitialAd?.destroy()
            // Cancels scheduled Retry runnables so none calls loadAd on the ad that was just
            // destroyed.
            retryHandler.removeCallbacksAndMessages(null)
            // clear, not dispose, keeps the CompositeDisposable usable, so the preload below can
            // still add its subscription.
            disposables.clear()
            reportLoadFailure("Ad Timed Out")
            preload()
        }
    } }
    /**
     * Declared after timeoutRunnable, but the runnable reads it only when it runs, after
     * construction has finished.
     */
    private val retryHandler = Handler()

    override fun preload() {
        // Falls back to an empty string until a check has set adUnitId; later calls pass the unit
        // from the previous check.
        disposables.add(interstitialAdsPreLoadCheckUseCase.check(adUnitId ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The ad object and listener are created only when the check says to cache;
                    // until then adUnitId stays null and showInterstitial reports failure.
                    if (it.shouldCache) {
                        adUnitId = it.adUnit
                        Timber.d("AppLovin MAX Interstitial - Pre-loading single ad unit id: $adUnitId")
                        interstitialAd = MaxInterstitialAd(adUnitId, activityHandler.activity)
                        interstitialAd?.setListener(this)
                        loadAd()
                    }
                }, { Timber.tag(tag).e(it, "AppLovinMAX: preload check failed") }))
    }

    /**
     * Both values are in seconds and are multiplied by 1000 when used; e.g. timeoutSeconds 5 waits
     * 5000 ms. Without this call both stay 0, so the timeout is posted with no delay.
     */
    override fun setAdTimings(progressDelaySeconds: Int, timeoutSeconds: Int) {
        this.progressDelaySeconds = progressDelaySeconds
        this.timeoutSeconds = timeoutSeconds
    }


    override fun showInterstitial(contentPath: String, actionName: String, adType: AdServeController.AdType) {
        // Shown in both branches; it is dismissed by reportLoadFailure or onAdHidden.
        pchAppProgressDialog.showDelayed(progressDelaySeconds * 1000L)
        if (adUnitId != null) {
            // Must be set before any event is built, since createEventBuilder yields null without
            // adData.
            adData = AdData(true, adType, actionName, contentPath)
            val ad = interstitialAd
            if (ad?.isReady == true) {
                // Cancels a timeout left from an earlier request so it cannot fire while this ad
                // is on screen.
                timeoutHandler.removeCallbacks(timeoutRunnable)
                ad.showAd()
            } else {
                Timber.tag(tag)
                        .d("AppLovinMAX: Ad Cache e waiting for timeout")
                Timber.tag(tag).d("AppLovinMAX not ready waiting until timeout...")
                timeoutHandler.postDelayed(timeoutRunnable, timeoutSeconds * 1000L)
            }
        } else {
            Timber.tag(tag).e("AppLovinMAX preLoad() must be called at least once before showInterstitial()")
            // Set here too so the failure event below can be built.
            adData =  AdData(true, adType, actionName, contentPath)
            reportLoadFailure("No AdUnit Preloaded")
        }
    }

    /**
     * Everything, including cancelling the timeout and dismissing the dialog, happens only when
     * createEventBuilder returns a builder, i.e. after showInterstitial has stored adData.
     */
    private fun reportLoadFailure(message: String) {
        createEventBuilder()?.run {
            setActionType(AdEvent.AdActionType.AD_LOAD_FAILED)
            setMessage(message)
            val adEvent2 = build()
            timeoutHandler.removeCallbacks(timeoutRunnable)
            pchAppProgressDialog.dismiss()
            AdHelperEventBus.getInstance().post(adEvent2, tag)
        }
    }


    private fun createEventBuilder(): AdEvent.Builder? {
        return adData?.let {
            AdEvent.Builder().apply {
                // Uses the field adUnitId, "Not Set" when no check has supplied one.
                setAdDetails(it.isInterstitial, it.adType, "AppLovinMAX", adUnitId
                        ?: "Not Set", it.action, it.contentPath)
            }
        }
    }

    /**
     * Shared by preload, retries, dismissal and display failure.
     */
    private fun loadAd() {
        loadStartMillis = System.currentTimeMillis().toDouble()
        interstitialAd?.loadAd()
    }


    override fun onAdClicked(ad: MaxAd?) {
        Timber.tag(tag)
                .d("AppLovinMAX: onAdClicked adUnit: ${ad?.adUnitId}")
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        val message = "AppLovinMAX: onAdDisplayFailed adUnit: ${ad?.adUnitId} failed to load with ErrorCode ${error?.code}"
        Timber.tag(tag).e(message)
        // Starts a new load before reporting, so a fresh ad is caching for the next request.
        loadAd()
        reportLoadFailure(message)
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        Timber.tag(tag)
                .d("AppLovinMAX: onAdDisplayed adUnit: ${ad?.adUnitId}")
        displayStartMillis = System.currentTimeMillis().toDouble()
    }

    override fun onAdHidden(ad: MaxAd?) {
        Timber.tag(tag)
                .d("AppLovinMAX:onAdHidden adUnit: ${ad?.adUnitId}")
        // Elapsed display time in seconds, e.g. shown at 10000 ms and hidden at 25000 ms gives
        // 15.0, stored back into displayStartMillis.
        val timeInSeconds = if (displayStartMillis != null) (System.currentTimeMillis() - displayStartMillis!!) / 1000 else null
        displayStartMillis = timeInSeconds
        // Reloads right after dismissal so a later showInterstitial can find the ad ready.
        loadAd()
        pchAppProgressDialog.dismiss()
        createEventBuilder()?.run {
            setActionType(AdEvent.AdActionType.AD_DISMISSED)
            val adEvent = build()
            AdHelperEventBus.getInstance().post(adEvent, tag)
        }
    }


    /**
     * The parameter adUnitId shadows the field; the retry is keyed by the unit that failed, and
     * nothing is scheduled when it is null.
     */
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        val errorMessage = "AppLovinMAX: onAdLoadFailed adUnit: ${adUnitId} failed to load with ErrorCode ${error?.code}"
        Timber.tag(tag).e(errorMessage)

        adUnitId?.run {
            val disposable = retryAdCacheUseCase.shouldRetry(this, RetryAdCacheUseCase.AdType.INTERSTITIAL)
                    .map { it }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RetryCachingSubscription2(this@AdAppLovinMAXInterstitialHelperImpl, this), Functions.ON_ERROR_MISSING)
            disposables.add(disposable)
        }
    }

    /**
     * A pending showInterstitial is not served here; the waiting timeoutRunnable checks isReady
     * when it fires.
     */
    override fun onAdLoaded(ad: MaxAd?) {
        Timber.tag(tag)
                .d("AppLovinMAX: onAdLoaded adUnit: ${ad?.adUnitId}, isAdReady: ${interstitialAd?.isReady}")
        loadStartMillis = if (loadStartMillis != null) (System.currentTimeMillis() - loadStartMillis!!) / 1000 else null
        ad?.networkName
    }


    /**
     * T is cast to AdRetryData, so the retry use case must emit that type.
     */
    internal class RetryCachingSubscription2<T> constructor(private val helper: AdAppLovinMAXInterstitialHelperImpl, private val adUnitId: String) : Consumer<T> {

        @Throws(Exception::class)
        override fun accept(adRetryData: T) {
            val retryData = adRetryData as AdRetryData
            val shouldRetry = retryData.shouldRetry
            val retryCount = retryData.retryCount
            val retryLimit = retryData.retryLimit
            val retryLimitMax = 6
            val baseDelay = retryData.baseDelay / 1000

            // Exponential backoff in seconds, exponent capped at 6
            val waitTime = TimeUnit.SECONDS.toMillis(baseDelay.toDouble().pow(retryCount.toDouble().coerceAtMost(retryLimitMax.toDouble())).toLong())
            if (shouldRetry) {
                val message = "AppLovinMAX Interstitial AdUnit: $adUnitId failed, retrying in  $waitTime milliseconds"
                Timber.d(message)
                // Posted on the helper's retryHandler so the timeout path can cancel it.
                helper.retryHandler.postDelayed(Retry(this, retryCount, retryLimit), waitTime)
            } else {
                val message = "AppLovinMAX Interstitial AdUnit: $adUnitId failed and reached maximum retryLimit ($retryLimit)"
                Timber.d(message)
            }
        }

        internal class Retry(private val parent: RetryCachingSubscription2<*>, private val attempt: Int, private val retryLimit: Int) : Runnable {
            override fun run() {
                Timber.d("AppLovinMAX Interstitial AdUnit: ${parent.adUnitId}, retrying ($attempt) / ($retryLimit)")
                // Reloads the current ad; another failure returns through onAdLoadFailed, which
                // asks the use case again, until shouldRetry is false.
                parent.helper.loadAd()
            }
        }
    }

    companion object {
        /**
         * Used both as the log tag and as the tag events are posted with on AdHelperEventBus.
         */
        private val tag = AdAppLovinMAXInterstitialHelperImpl::class.java.simpleName
    }

}
