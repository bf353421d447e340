/*
 * Loads one AppLovin MAX rewarded ad unit, shows it behind an optional confirmation popup, and
 * reports outcomes as AdEvent posts on AdHelperEventBus. preload() must run first: it asks a use
 * case whether to cache, takes the first placement id, creates the MaxRewardedAd with this class
 * as its listener and starts a load. The execute methods build the shared eventBuilder (and, in
 * the normal flow, the popup), then either show at once if the ad is ready or post a
 * TimeoutRunnable. That runnable's handler decides whether handleAdTimeout shows the popup or the
 * ad, or tears everything down and reports a failure. Listener callbacks reload after a hide or a
 * display failure, and failed loads are retried with capped exponential backoff.
 */
package pch.apps.pchslots.utils.ads

import android.os.Handler

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.math.pow

import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.eventbus.ad.AdEvent
import pch.apps.pchslots.eventbus.ad.AdHelperEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController
import pch.apps.pchslots.mvp.model.services.ad.RewardedVideoPopUp
import pch.apps.pchslots.mvp.model.use_cases.ads.IncrementDailyPlayCounterUseCase
import pch.apps.pchslots.mvp.model.use_cases.ads.IncrementDeclineCounterUseCase
import pch.apps.pchslots.mvp.model.use_cases.ads.ReStartDeclineCounterUseCase
import pch.apps.pchslots.mvp.model.use_cases.ads.RetryAdCacheUseCase
import pch.apps.pchslots.mvp.model.use_cases.ads.RewardedAdsPreloadCheckUseCase
import pch.apps.pchslots.utils.PCHAppProgressDialog
import pch.apps.pchslots.utils.ads.model.AdData

import timber.log.Timber

/**
 * reStartDeclineCounterUseCase is a plain constructor parameter, not a property, so nothing in
 * this class keeps or uses it.
 */
class AdAppLovinMAXRewardedVideoHelperImpl(
    private val activityHandler: ActivityHandler,
    private val pchAppProgressDialog: PCHAppProgressDialog,
    private val retryAdCacheUseCase: RetryAdCacheUseCase,
    reStartDeclineCounterUseCase: ReStartDeclineCounterUseCase,
    private val incrementDailyPlayCounterUseCase: IncrementDailyPlayCounterUseCase,
    private val incrementDeclineCounterUseCase: IncrementDeclineCounterUseCase,
    private val rewardedAdsPreloadCheckUseCase: RewardedAdsPreloadCheckUseCase

) : AdAppLovinMAXRewardedVideoHelper, MaxRewardedAdListener {

    //region Private Variables
    private var rewardedAd: MaxRewardedAd? = null

    /**
     * Shared by every flow: set by the execute methods and read by reportLoadFailure, the popup's
     * cancel and onAdHidden. While it is null, none of those post events.
     */
    private var eventBuilder: AdEvent.Builder? = null
    /**
     * Null until preload's check returns a placement id; handleAdTimeout resets it to null.
     */
    private var adUnitId: String? = null
    /**
     * Stays null when no activity is available, which turns the later popUp?.show() calls into
     * no-ops.
     */
    private var popUp: RewardedVideoPopUp? = null
    private var adData: AdData? = null

    /**
     * Holds an epoch-millisecond timestamp after requestAd, then elapsed seconds once onAdLoaded
     * has run.
     */
    private var lastLoadTime: Double? = null
    private var lastDisplayTime: Double? = null

    /**
     * Each Handler() binds to the looper of the thread that builds this object. Keeping three
     * separate handlers lets each removeCallbacks call touch only its own queue.
     */
    private val retryHandler = Handler()
    private val disposables = CompositeDisposable()
    private val fallbackHandler = Handler()
    /**
     * The same runnable class serves both waits; it tells them apart by which handler it was built
     * with.
     */
    private val fallbackRunnable = TimeoutRunnable(fallbackHandler, this)
    private val timeoutHandler = Handler()
    private val timeoutRunnable = TimeoutRunnable(timeoutHandler, this)

    //endregion

    //region Public Methods

    override fun preload() {
        // On the first call adUnitId is null, so the check receives a single empty id and the use
        // case supplies the real placement list.
        disposables.add(rewardedAdsPreloadCheckUseCase.check(listOf(adUnitId ?: ""), "AppLovinMAX")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // When shouldCache is true, placementIdList must hold at least one entry, or the
                // [0] access throws.
                if (it.shouldCache) {
                    this.adUnitId = it.placementIdList[0]
                    Timber.d("AppLovin MAX Rewarded - Pre-loading single ad unit id: $adUnitId")
                    // An empty id skips creating and loading the ad, so rewardedAd stays as it
                    // was.
                    if (adUnitId!!.isNotEmpty()) {
                        val rewardedAd = MaxRewardedAd.getInstance(adUnitId, activityHandler.activity)
                        rewardedAd.setListener(this)
                        this.rewardedAd = rewardedAd
                        requestAd()
                    }
                }
            }))
    }

    /**
     * Returns null only when adData is null; the execute methods always set adData right before
     * calling this.
     */
    private fun createEventBuilder(): AdEvent.Builder? {
        return adData?.let { data ->
            AdEvent.Builder().apply {
                setAdDetails(
                    data.isInterstitial,
                    data.adType,
                    "AppLovinMAX",
                    adUnitId ?: "Not Set",
                    data.action,
                    data.contentPath
                )
            }
        }
    }

    /**
     * Normal flow: the ad is not shown here. The popup's accept only grants tokens, and showAd is
     * reached only through showRewardedVideo, executeDoublerRewardedAd or handleAdTimeout.
     */
    override fun executeNormalRewardedAd(
        actionName: String,
        adType: AdServeController.AdType,
        isOnCallState: Boolean,
        tokenCount: Int,
        tokens: String,
        userName: String,
        contentPath: String,
        onTokensGranted: (String, Int) -> Unit
    ) {
        // Shows the progress dialog, with no delay. It is dismissed once the popup shows,
        // the ad hides, or a failure is reported.
        pchAppProgressDialog.showDelayed(TimeUnit.SECONDS.toMillis(0))
        rewardedAd?.let { rewardedAd ->
            adData = AdData(false, adType, actionName, contentPath)

            // failOverToInterstitial carries isOnCallState into every event this builder later
            // produces.
            eventBuilder = createEventBuilder()?.apply {
                setTokens(tokens)
                failOverToInterstitial = isOnCallState
            }

            val activity = activityHandler.activity
            popUp = activity?.let { activity ->
                RewardedVideoPopUp(
                    activity,
                    tokens,
                    userName
                ).also { popUp ->
                    popUp.setListener(object : RewardedVideoPopUp.OptionCallback {
                        override fun accept() {
                            disposables.add(
                                incrementDailyPlayCounterUseCase.increment().subscribe()
                            )
                            // Passes the current ad unit id and the caller's token count to the
                            // callback.
                            onTokensGranted(adUnitId!!, tokenCount)
                        }

                        override fun cancel() {
                            disposables.add(
                                incrementDeclineCounterUseCase.increment().subscribe()
                            )
                            // Posts AD_REJECTED_BY_USER using the same builder that later failure
                            // or dismissal events reuse, so its action type is overwritten by
                            // those later posts.
                            eventBuilder?.let { builder ->
                                builder.setActionType(AdEvent.AdActionType.AD_REJECTED_BY_USER)
                                AdHelperEventBus.getInstance()
                                    .post(builder.build(), "AdAppLovinMAXRewardedVideoHelperImpl")
                            }
                            popUp.dismiss()
                        }
                    })
                }
            }

            // Cancels any pending preshow timeout first, so handleAdTimeout cannot show the popup
            // a second time.
            if (rewardedAd.isReady()) {
                Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
                    .d("AppLovinMAX Rewarded video seems to be in cache and ready... proceeding to showing the popup")
                timeoutHandler.removeCallbacks(timeoutRunnable)
                pchAppProgressDialog.dismiss()
                popUp?.show()
            } else {
                Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
                    .d("AppLovinMAX: Ad Cached but waiting for timeout")
                // With a timeout of 0 the check is not immediate: it runs on the next pass of the
                // looper, when handleAdTimeout either shows the popup or tears down.
                waitForAd(0, true)
            }
        } ?: run {
            Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
                .e("AppLovinMAX preLoad() must be called at least once before preShowRewardedVideo(...)")
            reportLoadFailure("No AdUnit Preloaded")
        }
    }

    /**
     * Reuses the eventBuilder from the preceding execute call; extraInfo is set only if one
     * exists.
     */
    override fun showRewardedVideo(allTimeTokens: String) {
        pchAppProgressDialog.showDelayed(TimeUnit.SECONDS.toMillis(0))
        rewardedAd?.let { rewardedAd ->
            eventBuilder?.extraInfo = allTimeTokens

            if (rewardedAd.isReady()) {
                showCachedAd()
            } else {
                Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
                    .d("AppLovinMAX: Ad Cached but waiting for timeout")
                waitForAd(0, false)
            }
        } ?: run {
            Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
                .e("AppLovinMAX preLoad() must be called at least once before showRewardedVideo(...)")
            reportLoadFailure("No AdUnit Preloaded")
        }
    }

    /**
     * Doubler flow: there is no popup, and the ad is shown directly once it is ready.
     */
    override fun executeDoublerRewardedAd(
        actionName: String,
        adType: AdServeController.AdType,
        isOnCallState: Boolean,
        contentPath: String,
    ) {
        pchAppProgressDialog.showDelayed(TimeUnit.SECONDS.toMillis(0))
        rewardedAd?.let { rewardedAd ->
            adData = AdData(false, adType, actionName, contentPath)
            eventBuilder = createEventBuilder()?.apply {
                // Marks the event as rewarded up front, because this path has no accept step.
                rewarded = true
                failOverToInterstitial = isOnCallState
            }

            if (rewardedAd.isReady()) {
                showCachedAd()
            } else {
                Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
                    .d("AppLovinMAX: Ad Cached but waiting for timeout")
                waitForAd(0, false)
            }
        } ?: run {
            Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
                .e("AppLovinMAX preLoad() must be called at least once before showDoublerRewardedVideo(...)")
            reportLoadFailure("No AdUnit Preloaded")
        }
    }
    //endregion

    //region Private Methods

    private fun reportLoadFailure(reason: String) {
        // Everything here, including dismissing the progress dialog and cancelling the fallback,
        // runs only when an event builder exists.
        eventBuilder?.run {
            setActionType(AdEvent.AdActionType.AD_LOAD_FAILED)
            setMessage(reason)
            val event = build()
            // Cancels a pending fallback so that a reported failure cannot be followed by a later
            // show attempt; the preshow timeout is left as is.
            fallbackHandler.removeCallbacks(fallbackRunnable)
            pchAppProgressDialog.dismiss()
            AdHelperEventBus.getInstance().post(event, "AdAppLovinMAXRewardedVideoHelperImpl")
        }
    }

    /**
     * The timestamp lets onAdLoaded compute load time. For example, a request at 1,000,000 ms that
     * loads at 1,003,500 ms stores 3.5.
     */
    private fun requestAd() {
        lastLoadTime = System.currentTimeMillis().toDouble()
        rewardedAd?.loadAd()
    }

    private fun waitForAd(timeoutInSeconds: Int, isPreshow: Boolean) {
        Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
            .d("AppLovinMAX not ready waiting until timeout...")
        if (isPreshow) {
            // Converts seconds to milliseconds in Int arithmetic before widening, so 0 gives a 0
            // ms delay.
            timeoutHandler.postDelayed(timeoutRunnable, (timeoutInSeconds * 1000).toLong())
        } else {
            fallbackHandler.postDelayed(fallbackRunnable, (timeoutInSeconds * 1000).toLong())
        }
    }

    /**
     * Removes the fallback first so that it cannot fire again after showAd has been called.
     */
    private fun showCachedAd() {
        fallbackHandler.removeCallbacks(fallbackRunnable)
        rewardedAd?.showAd()
    }

    /**
     * Public so the nested TimeoutRunnable can call it; isPreShow selects between the popup path
     * and the direct-show path.
     */
    fun handleAdTimeout(isPreShow: Boolean) {
        Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl").d("AppLovinMAX: Ad timed out")
        if (rewardedAd?.isReady() == true) {
            if (isPreShow) {
                timeoutHandler.removeCallbacks(timeoutRunnable)
                pchAppProgressDialog.dismiss()
                popUp?.show()
            } else {
                showCachedAd()
            }
        } else {
            // Detaching the listener before destroy keeps callbacks from the destroyed ad out of
            // this helper. The rewardedAd field itself keeps pointing at the destroyed instance.
            rewardedAd?.let {
                it.setListener(null)
                it.destroy()
            }
            popUp?.dismiss()
            popUp = null
            // Drops every scheduled retry reload, since the ad they would load has just been
            // destroyed.
            retryHandler.removeCallbacksAndMessages(null)
            // clear() disposes pending preload checks, counter increments and retry lookups, but
            // leaves the CompositeDisposable usable for later adds.
            disposables.clear()
            // With adUnitId null, the next preload() starts over from the empty-id check.
            adUnitId = null
            reportLoadFailure("Ad Timeout")
        }
    }
    //endregion

    //region Implements | MaxRewardedAdListener
    override fun onAdLoaded(ad: MaxAd?) {
        Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
            .d("AppLovinMAX Rewarded: onAdLoaded adUnit: ${ad?.adUnitId}, isAdReady: ${rewardedAd?.isReady()}")
        // Turns the stored request timestamp into elapsed seconds as a Double.
        lastLoadTime = lastLoadTime?.let {
            (System.currentTimeMillis() - it) / 1000
        }
        if (ad != null) {
            ad.networkName
        }

    }

    /**
     * The adUnitId parameter shadows the field, so the retry lookup uses the id reported by the
     * SDK.
     */
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        val errorMessage = "AppLovinMAX Rewarded: onAdLoadFailed adUnit: $adUnitId failed to load with ErrorCode ${error?.code}"
        Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl").e(errorMessage)
        if (adUnitId != null) {
            disposables.add(
                retryAdCacheUseCase.shouldRetry(adUnitId, RetryAdCacheUseCase.AdType.REWARDED)
                    .map { it }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { retryData ->
                        val shouldRetry = retryData.shouldRetry
                        // Example of the delay: baseDelay 2000 and retryCount 3 give 2^3 = 8 s, or
                        // 8000 ms. From a retryCount of 7 on, the exponent stays at 6, so 2 s
                        // gives 64 s.
                        val currentRetryCount = retryData.retryCount
                        val maxRetryCount = retryData.retryLimit
                        // Exponential backoff: (base delay in seconds) ^ min(retry count, 6)
                        val baseDelay = TimeUnit.SECONDS.toMillis(
                            (retryData.baseDelay / 1000)
                                .toDouble()
                                .pow(currentRetryCount.toDouble().coerceAtMost(6.0))
                                .toLong()
                        )
                        // The delay is computed on both branches but is only used when a retry is
                        // allowed.
                        if (shouldRetry) {
                            Timber.d("AppLovinMAX Rewarded AdUnit: $adUnitId failed, retrying in  $baseDelay milliseconds")
                            retryHandler.postDelayed({
                                Timber.d("AppLovinMAX Rewarded AdUnit: $adUnitId, retrying ($currentRetryCount) / ($maxRetryCount)")
                                // Reloads through the rewardedAd field, which still refers to the
                                // instance created by preload.
                                requestAd()
                            }, baseDelay.toLong())
                        } else {
                            Timber.d("AppLovinMAX Rewarded AdUnit: $adUnitId failed and reached maximum retryLimit ($maxRetryCount)")
                        }
                    }
            )
        }
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
            .d("AppLovinMAX Rewarded: onAdDisplayed adUnit: ${ad?.adUnitId}")
        lastDisplayTime = System.currentTimeMillis().toDouble()
    }

    override fun onAdHidden(ad: MaxAd?) {
        Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
            .d("AppLovinMAX Rewarded: onAdHidden adUnit: ${ad?.adUnitId}")
        // Converts the display timestamp into seconds on screen, the same way onAdLoaded does for
        // load time.
        lastDisplayTime = lastDisplayTime?.let {
            (System.currentTimeMillis() - it) / 1000
        }

        // Starts the next load right away so that a later show can find a cached ad.
        requestAd()

        pchAppProgressDialog.dismiss()
        // Posts AD_DISMISSED with whatever details, tokens and extraInfo the last execute and show
        // calls put into the builder.
        eventBuilder?.apply {
            setActionType(AdEvent.AdActionType.AD_DISMISSED)
            AdHelperEventBus.getInstance().post(build(), "AdAppLovinMAXRewardedVideoHelperImpl")
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
            .d("AppLovinMAX Rewarded: onAdDisplayFailed adUnit: ${ad?.adUnitId}, error code: ${error?.code}")
        // When error is null the message becomes the text "null"; a reload follows so that the
        // next show has a chance.
        reportLoadFailure(error?.code.toString())
        requestAd()
    }

    override fun onAdClicked(ad: MaxAd?) {
        Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
            .d("AppLovinMAX Rewarded: onAdClicked adUnit: ${ad?.adUnitId}")
    }

    override fun onRewardedVideoStarted(ad: MaxAd?) {
        Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
            .d("AppLovinMAX Rewarded: onRewardedVideoStarted adUnit: ${ad?.adUnitId}")
    }

    override fun onRewardedVideoCompleted(ad: MaxAd?) {
        Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
            .d("AppLovinMAX Rewarded: onRewardedVideoCompleted adUnit: ${ad?.adUnitId}")
    }

    override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
        Timber.tag("AdAppLovinMAXRewardedVideoHelperImpl")
            .d("AppLovinMAX Rewarded: onUserRewarded adUnit: ${ad?.adUnitId}, max reward: $reward")
    }

    //endregion

    //region Private Class

    private class TimeoutRunnable(
        private val handler: Handler,
        private val helper: AdAppLovinMAXRewardedVideoHelperImpl
    ) : Runnable {
        override fun run() {
            // The runnable compares its own handler with the helper's two handlers: timeoutHandler
            // leads to the popup path, and fallbackHandler leads to the direct show.
            when (handler) {
                helper.timeoutHandler -> helper.handleAdTimeout(true)
                helper.fallbackHandler -> helper.handleAdTimeout(false)
            }
        }
    }

    //endregion
}
