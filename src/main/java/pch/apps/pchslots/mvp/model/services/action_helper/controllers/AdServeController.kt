/*
 * Decides, for one ad action, whether to skip it, show an interstitial or show a rewarded video,
 * and hands the chosen ad to the matching helper. Both execute overloads lead to internalExecute.
 * It builds an AdConfiguration from the action, sets the interstitial timings, and picks a route
 * from the ad type and from whether rewarded servers are configured. getServerForAdType turns the
 * ad type into a server name and a placement id, and that server name then chooses between the
 * AppLovinMAX-style helpers and the AppNexus SDK path. Failures and limit hits become AdEvents
 * posted to AdHelperEventBus, while completeAction ends the action with no ad by setting presenter
 * status 3.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers

import io.reactivex.BackpressureStrategy

import hu.akarnokd.rxjava.interop.RxJavaInterop

import android.os.Bundle
import android.text.TextUtils
import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.dagger.util.ControllerActivity
import pch.apps.pchslots.eventbus.ad.AdEvent
import pch.apps.pchslots.eventbus.ad.AdHelperEventBus
import pch.apps.pchslots.mvp.domain.use_cases.ads.AppNexusParamsUseCase
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionControllerImpl
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.model.AdConfiguration
import pch.apps.pchslots.mvp.model.services.ad.AdHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.token.TokenService
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.base.RX1Presenter
import pch.apps.pchslots.mvp.presenter.base.RX2Presenter
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action
import pch.apps.pchslots.persistence.dao.token.model.TokenBalance
import pch.apps.pchslots.persistence.dao.token.model.TokenRewardResult
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.ui.MainActivity
import pch.apps.pchslots.utils.RxUtils
import pch.apps.pchslots.utils.ads.AdAppLovinMAXInterstitialHelper
import pch.apps.pchslots.utils.ads.AdAppLovinMAXRewardedVideoHelper
import pch.apps.pchsweeps.mvp.domain.use_cases.ads.model.AppNexusParamsResult
import pch.apps.pchsweeps.mvp.model.app_load.RewardedAds
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers
import timber.log.Timber

class AdServeController(
        activity: ActivityHandler,
        appPref: AppPref,
        private val mAdHelper: AdHelper,
        private val mAdAppLovinMAXInterstitialHelper: AdAppLovinMAXInterstitialHelper,
        private val mAdAppLovinMAXRewardedVideoHelper: AdAppLovinMAXRewardedVideoHelper,
        private val mSessionService: SessionService,
        private val mTokenService: TokenService,
        private val mAppDataService: AppDataService,
        private val appNexusParamsUseCase: AppNexusParamsUseCase)
    : ActionControllerImpl(activity, appPref) {

    /**
     * Overwritten at the start of every internalExecute call and read only inside the AppNexus
     * subscription, where it supplies the screen orientation; the value read there is whatever
     * action ran last when the zip emits.
     */
    private var mAction: Action? = null

    /**
     * The safe cast yields null for any activity that is not a ControllerActivity, so the
     * last-action check is then skipped, but the presenter status update always runs.
     */
    private fun completeAction(presenter: Presenter<*>) {
        val activity = (mActivityHandler.activity as? ControllerActivity)

        activity?.performCheckIsLastAction()

        presenter.updateStatusAndExecute(3)
    }

    /**
     * Routes the interstitial by resolved server. AppLovinMAX, MoPub or Nimbus servers go to the
     * MAX helper. An AppNexus server with a placement id fetches its params first. Any other
     * server with a placement id completes the action with no ad. An empty placement id posts a
     * load-failed event so the listener can try the next ad.
     */
    private fun executeInterstitialAd(configuration: AdConfiguration,
                                      actionName: String,
                                      presenter: Presenter<*>,
                                      adType: AdType) {

        Timber.d("executeInterstitialAd adType $adType")

        // Passing true makes FIRST_UNDEFINED resolve to primaryAdserver with type
        // PRIMARY_INTERSTITIAL; explicit types ignore the flag.
        val adServerType = getServerForAdType(adType, true, configuration)

        // This is tested before the placement id, so a MAX-type server is shown even when its
        // placement id is empty.
        if (isAdServerAppLovinMAX(adServerType)) {
            showAppLovinMAXInterstitial(presenter.contentPathName!!, actionName, adServerType.adType, presenter)
        } else if (adServerType.placementId.isNotEmpty()) {
            // The server name is compared ignoring case, so "appnexus" also takes this branch.
            if (adServerType.server.equals(SERVER_APP_NEXUS, ignoreCase = true)) {
                (mActivityHandler.activity as MainActivity).dismissProgressBar()

                val nexusParamsObservable = appNexusParamsUseCase.getAppNexusParams().toObservable()

                // The three sources each run on an io thread, and zip emits once all three have
                // produced a value. If any of them errors, the error handler posts the AppNexus
                // load-failed event instead of showing an ad.
                val subscription = rx.Observable.zip(
                        RxJavaInterop.toV1Observable(nexusParamsObservable, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()),
                        mSessionService.isSendUserDataToProvidersEnabled().toObservable().subscribeOn(Schedulers.io()),
                        mAppDataService.getAppLoadManager(false, false).subscribeOn(Schedulers.io()),
                        { appNexusParamsResult, sendUserDataToProvidersEnabled, appLoadManager ->
                            Triple(appNexusParamsResult, sendUserDataToProvidersEnabled, appLoadManager)
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ triple ->
                            val result = triple.first as AppNexusParamsResult
                            val sendUserDataToProvidersEnabled = triple.second as Boolean
                            val appLoadManager = triple.third

                            // Defaults to 5 when v26Config, adsConfig or general is null, or when
                            // the timeout itself is null.
                            val timeoutNexus = appLoadManager.v26Config?.adsConfig?.general?.appNexusRenderTimeout ?: 5

                            // A params result without success shows no ad; the failure event
                            // posted below lets the event listener carry on.
                            if (result.success) {
                                mAdHelper.showAppNexusInterstitialFromSDK(result,
                                        adServerType.placementId,
                                        mAction?.screenOrientation,
                                        mAppPref.userAge,
                                        mAppPref.userTitle.orEmpty(),
                                        presenter.contentPathName!!,
                                        actionName,
                                        mAppPref.asAuthTokenGmt.orEmpty(),
                                        adServerType.adType,
                                        sendUserDataToProvidersEnabled,
                                        timeoutNexus)
                            } else {
                                Timber.d("AppNexus Getting Params Failed! Response: $result")
                                sendAppNexusLoadFailEvent(adServerType, actionName, presenter)
                            }
                        },
                                {
                                    Timber.e(it, "AdServe Error!")
                                    sendAppNexusLoadFailEvent(adServerType, actionName, presenter)
                                })

                // Ties the subscription to the presenter's detach; RX2 presenters get it wrapped
                // as a v2 Disposable, and any other presenter must be an RX1Presenter or the cast
                // throws ClassCastException.
                if (presenter is RX2Presenter<*>) {
                    (presenter).addDetachDisposable(RxJavaInterop.toV2Disposable(subscription))
                } else {
                    (presenter as RX1Presenter<*>).addDetachSubscription(subscription)
                }
            } else {
                Timber.d("Invalid server name, marking the action as completed!")
                completeAction(presenter)
            }
        } else {
            Timber.d("No placement id for %s, will continue with the waterfall..", adServerType.server)
            // Reached only when the placement id is empty. failOverToInterstitialIfNoCache must be
            // non-null here, and the event carries the resolved ad type, not the incoming one.
            onRewardedAdError(adServerType.adType, adServerType.server, actionName, presenter.contentPathName!!, configuration.failOverToInterstitialIfNoCache!!)
        }
    }

    /**
     * Shows a normal rewarded video unless a daily limit is hit. When a limit is hit, it falls
     * over to the primary interstitial only if the matching config flag allows it, and otherwise
     * completes the action.
     */
    private fun executeNormalRewardedVideoAd(action: Action,
                                             configuration: AdConfiguration,
                                             presenter: Presenter<*>,
                                             adType: AdType,
                                             rewardedAds: RewardedAds,
                                             appLoadManager: AppLoadManager) {

        val adServerType = getServerForAdType(adType, false, configuration)
        val mActionName = action._name

        // Example: dailyIncentDeclineLimit 2 with a stored decline counter of 2 gives true; a
        // limit of -1 gives false whatever the counter is.
        val isDeclineLimitExceed = isDeclineLimitExceed(rewardedAds)
        val isPlayLimitExceeded = isPlayLimitExceeded(rewardedAds)

        if (isDeclineLimitExceed || isPlayLimitExceeded) {
            // Missing fail-over flags count as false, so a hit limit with no flag set completes
            // the action without an ad.
            val failOverToInterstitialIfCreditLimitExceeded = configuration.failOverToInterstitialIfOverDeclineLimit
                    ?: false

            val failOverToInterstitialIfOverPlayLimitExceeded = configuration.failOverToInterstitialIfOverPlayLimitExceeded
                    ?: false

            val shouldFailOverBecauseOfDeclinedLimit = isDeclineLimitExceed && failOverToInterstitialIfCreditLimitExceeded

            // && binds tighter than ||, so this reads as decline fail-over OR (play limit hit AND
            // its flag). Example: decline limit hit, decline flag false, play limit not hit, so
            // completeAction runs.
            if (shouldFailOverBecauseOfDeclinedLimit || isPlayLimitExceeded && failOverToInterstitialIfOverPlayLimitExceeded) {
                executeInterstitialAd(configuration, mActionName, presenter, AdType.PRIMARY_INTERSTITIAL)
            } else {
                completeAction(presenter)
            }
        } else {
            // The token count is sent as text both to the helper and to every reward event of this
            // action.
            val rewardPoints = rewardedAds.tokens.toString()

            // Callback handed to the MAX helper, which calls it with an ad unit and a game id. The
            // first time an action is rewarded, it requests tokens for that game id. Once
            // action.isRewarded is set, it only fetches the all-time balance to display. An error
            // in either stream posts an AD_REWARD_FAILED event.
            val rewardedAdShowSuccess: (adUnit: String, gameId: Int) -> Unit = { adUnit: String, gameId: Int ->
                if (!action.isRewarded) {
                    // rewardTokens ignores the access token string it receives, so this step only
                    // orders the credentials fetch and the token request after the access token
                    // call succeeds.
                    val observable = mSessionService.getAccessToken(false)
                            .flatMap(rewardTokens(appLoadManager, gameId.toString()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .toObservable()

                    // Success marks the action rewarded and either shows the video with the new
                    // all-time total or reports the daily limit; an error reports a reward
                    // failure.
                    RxUtils.smartSubscribeWithRetry(presenter, observable,
                            Action1<TokenRewardResult> { result ->
                                processRewardedTokensResult(adServerType, action, result, presenter.contentPathName!!,
                                        configuration.failOverToInterstitialIfNoCache!!, rewardPoints)
                            },
                            Action1<Throwable> {
                                processErrorAction(adType, adServerType, adUnit, mActionName, presenter, rewardPoints, configuration)
                            })

                } else {
                    Timber.d("Ad was already rewarded, showing the rewarded video but not granting more tokens")

                    // Fetches EMH credentials, then the token balance, so the video can show the
                    // current all-time total without granting more tokens.
                    val tokenBalanceObs = mSessionService.getCredentials(SessionService.CredentialsType.EMH)
                            .toObservable()
                            .flatMapSingle { credentials -> RxJavaInterop.toV1Single(mTokenService.getTokenBalance(credentials)) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())

                    RxUtils.smartSubscribeWithRetry(presenter, tokenBalanceObs,
                            Action1<TokenBalance> { tokenBalance ->
                                mAdAppLovinMAXRewardedVideoHelper.showRewardedVideo(tokenBalance.allTimeTokens.toString())
                            },
                            Action1<Throwable> {
                                processErrorAction(adType, adServerType, adUnit, mActionName, presenter, rewardPoints, configuration)
                            })
                }
            }

            // AppLovinMAX normal rewarded ad
            mAdAppLovinMAXRewardedVideoHelper.executeNormalRewardedAd(mActionName, adServerType.adType, configuration.failOverToInterstitialIfNoCache!!,
                    rewardedAds.rewardArticle, rewardPoints, mAppPref.userFirstName.orEmpty(), presenter.contentPathName!!, rewardedAdShowSuccess)
        }
    }

    /**
     * Doubler ads skip the daily-limit checks and token granting done for normal rewarded ads;
     * only names, the resolved type and the fail-over flag go to the helper.
     */
    private fun executeRewardedDoublerAd(action: Action,
                                         configuration: AdConfiguration,
                                         adType: AdType,
                                         presenter: Presenter<*>) {

        val adServerType = getServerForAdType(adType, false, configuration)
        val mActionName = action._name

        // AppLovinMAX doubler rewarded ad
        mAdAppLovinMAXRewardedVideoHelper.executeDoublerRewardedAd(mActionName, adServerType.adType, configuration.failOverToInterstitialIfNoCache!!, presenter.contentPathName!!)
    }

    /**
     * Only MAX-type servers are served here, and any other server completes the action.
     * rewardedDoublerAd set to true picks the doubler ad; false or null picks the normal rewarded
     * ad.
     */
    private fun executeRewardedVideoAd(action: Action,
                                       configuration: AdConfiguration,
                                       presenter: Presenter<*>,
                                       adType: AdType,
                                       rewardedAds: RewardedAds,
                                       appLoadManager: AppLoadManager) {

        // Passing false makes FIRST_UNDEFINED resolve to the primary rewarded server with type
        // PRIMARY_REWARDED.
        val adServerType = getServerForAdType(adType, false, configuration)

        if (isAdServerAppLovinMAX(adServerType)) {

            if (action.rewardedDoublerAd != null) {
                // executing the Double Rewarded video
                if (action.rewardedDoublerAd!!) {
                    Timber.d("AppLovinMAX - Doubler rewarded ad!!")
                    executeRewardedDoublerAd(action, configuration, adType, presenter)
                } else {
                    // executing the Normal and Rewarded video
                    Timber.d("AppLovinMAX - Normal rewarded ad!!")
                    executeNormalRewardedVideoAd(action, configuration, presenter, adType, rewardedAds, appLoadManager)
                }
            } else {
                Timber.d("AppLovinMAX - Normal rewarded ad!!")
                executeNormalRewardedVideoAd(action, configuration, presenter, adType, rewardedAds, appLoadManager)
            }

        } else {
            Timber.d("Invalid server name, marking the action as completed!")
            completeAction(presenter)
        }
    }

    /**
     * Missing config values become empty strings, so callers test for emptiness, never for null.
     * Only FIRST_UNDEFINED looks at isInterstitial; NONE falls back to the primary interstitial
     * server and type.
     */
    private fun getServerForAdType(adType: AdType,
                                   isInterstitial: Boolean,
                                   configuration: AdConfiguration): AdServerType {

        return when (adType) {

            AdType.FIRST_UNDEFINED -> when (isInterstitial) {
                true -> AdServerType(configuration.primaryAdserver ?: "",
                        configuration.primaryAdserverPlacementId ?: "",
                        AdType.PRIMARY_INTERSTITIAL)
                false -> AdServerType(configuration.rewardedPrimaryAdserver ?: "",
                        configuration.rewardedPrimaryAdserverPlacementId ?: "",
                        AdType.PRIMARY_REWARDED)
            }

            AdType.PRIMARY_REWARDED -> AdServerType(configuration.rewardedPrimaryAdserver ?: "",
                    configuration.rewardedPrimaryAdserverPlacementId ?: "",
                    adType)

            AdType.SECONDARY_REWARDED -> AdServerType(configuration.rewardedSecondaryAdserver ?: "",
                    configuration.rewardedSecondaryAdserverPlacementId ?: "",
                    adType)

            AdType.PRIMARY_INTERSTITIAL -> AdServerType(configuration.primaryAdserver ?: "",
                    configuration.primaryAdserverPlacementId ?: "",
                    adType)

            AdType.SECONDARY_INTERSTITIAL -> AdServerType(configuration.secondaryAdserver ?: "",
                    configuration.secondaryAdserverPlacementId ?: "",
                    adType)

            else -> AdServerType(configuration.primaryAdserver ?: "",
                    configuration.primaryAdserverPlacementId ?: "",
                    AdType.PRIMARY_INTERSTITIAL)
        }
    }

    /**
     * v26Config must be non-null here: this read sits outside the try, so a null config throws to
     * the caller instead of completing the action.
     */
    private fun internalExecute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager, adType: AdType) {
        mAction = action

        val rewardedAds = appLoadManager.v26Config!!.adsConfig.rewardedAds

        val configuration = AdConfiguration.Builder()
                .set(action, mAppDataService.isABTestClientVersionPostFixEnabled)
                .build()

        // Defaults to a display time of 2 and a MAX timeout of 5 when the config chain or the
        // value is null; display time is truncated to Int.
        mAdAppLovinMAXInterstitialHelper.setAdTimings(appLoadManager.v26Config?.adsConfig?.general?.adLoaderDisplayTime?.toInt() ?: 2,
                appLoadManager.v26Config?.adsConfig?.general?.appLovinMAXTimeout ?: 5)

        // Any exception thrown while choosing or starting the ad is logged and the action is
        // completed. Errors that occur later inside subscriptions go to their own error callbacks
        // instead.
        try {
            val purchaseState = mAppPref.isAdFreePurchased()

            // Users who bought ad-free, and QA with ads disabled, skip every ad and the action completes immediately.
            if (purchaseState || mAppPref.disableAds) {
                completeAction(presenter)
            } else {
                // Example: rewardedPrimaryAdserver set and adType PRIMARY_INTERSTITIAL gives
                // false, so the interstitial runs; the same config with FIRST_UNDEFINED gives the
                // rewarded route.
                if (!isRewardedAd(configuration, adType)) {
                    executeInterstitialAd(configuration, action._name, presenter, adType)
                } else {
                    // rewardedAds is checked here inside the try, so a null value completes the
                    // action instead of crashing.
                    executeRewardedVideoAd(action, configuration, presenter, adType, rewardedAds!!, appLoadManager)
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "AdServeController Error: ")
            completeAction(presenter)
        }

    }

    /**
     * MoPub and Nimbus names share the AppLovinMAX route; the comparison ignores case.
     */
    private fun isAdServerAppLovinMAX(type: AdServerType): Boolean {
        return type.server.equals(SERVER_APP_LOVIN_MAX, ignoreCase = true)
                || type.server.equals(SERVER_MOPUB, ignoreCase = true)
                || type.server.equals(SERVER_NIMBUS, ignoreCase = true)
    }

    /**
     * A limit of -1 disables the check; otherwise the limit counts as hit once the stored counter
     * reaches it, e.g. limit 3 and counter 3 gives true.
     */
    private fun isDeclineLimitExceed(rewardedAds: RewardedAds): Boolean {
        return rewardedAds.dailyIncentDeclineLimit != -1 && mAppPref.rewardedDeclineLimitCounter >= rewardedAds.dailyIncentDeclineLimit
    }

    /**
     * Same rule as the decline limit; processRewardedTokensResult sets the counter to
     * Integer.MAX_VALUE, which makes this true for any limit other than -1.
     */
    private fun isPlayLimitExceeded(rewardedAds: RewardedAds): Boolean {
        return rewardedAds.dailyPlayLimit != -1 && mAppPref.rewardedDailyPlayCounter >= rewardedAds.dailyPlayLimit
    }

    /**
     * True only when at least one rewarded server name is non-empty and the type is
     * FIRST_UNDEFINED or one of the two rewarded types.
     */
    private fun isRewardedAd(configuration: AdConfiguration, adType: AdType): Boolean {
        val hasRewardedPrimaryServer = !TextUtils.isEmpty(configuration.rewardedPrimaryAdserver)
        val hasRewardedSecondaryServer = !TextUtils.isEmpty(configuration.rewardedSecondaryAdserver)
        val isFirstAd = adType == AdType.FIRST_UNDEFINED
        val isRewardedPrimary = adType == AdType.PRIMARY_REWARDED
        val isRewardedSecondary = adType == AdType.SECONDARY_REWARDED

        return (hasRewardedPrimaryServer || hasRewardedSecondaryServer) && (isFirstAd || isRewardedPrimary || isRewardedSecondary)
    }

    /**
     * Posts AD_LOAD_FAILED with an empty ad unit and no token count; the sender tag is this
     * class's simple name.
     */
    private fun onRewardedAdError(adType: AdType,
                                  adServer: String,
                                  actionName: String,
                                  contentPath: String,
                                  hasFailOver: Boolean) {
        val adEvent = adEvent(false,
                AdEvent.AdActionType.AD_LOAD_FAILED,
                adType,
                adServer,
                "Rewarded ad tokens failed",
                "",
                actionName,
                contentPath,
                hasFailOver,
                null)

        AdHelperEventBus.getInstance().post(adEvent, javaClass.simpleName)
    }

    /**
     * Posts AD_REWARD_FAILED with the ad unit from the helper callback and the token count that
     * was offered.
     */
    private fun processErrorAction(adType: AdType,
                                   adServerType: AdServerType,
                                   adPlacementCode: String,
                                   actionName: String,
                                   presenter: Presenter<*>,
                                   rewardPoints: String,
                                   configuration: AdConfiguration) {

        val adEvent = adEvent(false,
                AdEvent.AdActionType.AD_REWARD_FAILED,
                adType,
                adServerType.server,
                "Rewarded ad tokens failed",
                adPlacementCode,
                actionName,
                presenter.contentPathName!!,
                configuration.failOverToInterstitialIfNoCache!!,
                rewardPoints)

        AdHelperEventBus.getInstance().post(adEvent, TAG)
    }

    /**
     * isRewarded is set before the status is checked, so later callbacks for this action take the
     * balance-only path even when the limit was exceeded.
     */
    private fun processRewardedTokensResult(adServerType: AdServerType,
                                            action: Action,
                                            result: TokenRewardResult,
                                            contentPath: String,
                                            failOverToInterstitialIfNoCache: Boolean,
                                            rewardPoints: String) {

        action.isRewarded = true

        // === is safe here because enum constants are single instances.
        val isAlreadyRewarded = result.status === TokenRewardResult.Status.EXCEED_DAILY_LIMIT

        if (isAlreadyRewarded) {
            Timber.d("Reward daily limit exceeded for rewarded videos, blocking rewarded videos for today")

            // Saturating the play counter makes isPlayLimitExceeded true for any configured limit,
            // so later rewarded ads take the fail-over or completion route.
            mAppPref.rewardedDailyPlayCounter = Integer.MAX_VALUE

            val adEvent = adEvent(false,
                AdEvent.AdActionType.AD_REWARD_LIMIT_EXCEEDED,
                adServerType.adType,
                SERVER_APP_LOVIN_MAX,
                "Rewarded ad tokens limit exceeded!",
                adServerType.placementId,
                action._name,
                contentPath,
                failOverToInterstitialIfNoCache,
                rewardPoints)

            AdHelperEventBus.getInstance().post(adEvent, TAG)
        } else {
            // Any status other than EXCEED_DAILY_LIMIT shows the video with the all-time total
            // from the result.
            mAdAppLovinMAXRewardedVideoHelper.showRewardedVideo(result.allTimeTokens)
        }
    }

    /**
     * The returned Func1 ignores its input string and always starts from fresh EMH credentials,
     * then submits through TokenRewardCredentialsFunc for the given game id.
     */
    private fun rewardTokens(appLoadManager: AppLoadManager, gameId: String): Func1<String, Single<TokenRewardResult>> = Func1 {
        mSessionService.getCredentials(SessionService.CredentialsType.EMH)
                .flatMap(TokenRewardCredentialsFunc(mTokenService, appLoadManager, gameId))
    }

    /**
     * Unlike the other events, this one is built with success true and fail-over false, and it is
     * posted under MainActivity's simple name.
     */
    private fun sendAppNexusLoadFailEvent(adServerType: AdServerType, actionName: String, presenter: Presenter<*>) {
        val adEvent = adEvent(true,
                AdEvent.AdActionType.AD_LOAD_FAILED,
                adServerType.adType,
                SERVER_APP_NEXUS,
                "Liquid/AppServices failed to provided necessary data",
                adServerType.placementId,
                actionName,
                presenter.contentPathName!!,
                false,
                null)

        AdHelperEventBus.getInstance().post(adEvent, MainActivity::class.java.simpleName)
    }

    /**
     * The app load value is mapped away and errors become "", so the interstitial is shown whether
     * the load succeeds or fails; the subscription is tied to the presenter's detach in the same
     * way as the AppNexus path.
     */
    private fun showAppLovinMAXInterstitial(contentPath: String, actionName: String, adType: AdType, presenter: Presenter<*>) {

        // The interstitial only waits for the app load; its result is not used
        val subscription = mAppDataService
                .getAppLoadManager(false, false)
                .map { "" }
                .onErrorReturn { "" }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mAdAppLovinMAXInterstitialHelper.showInterstitial(contentPath, actionName, adType) }, { })

        if ((presenter is RX2Presenter<*>)) {
            presenter.addDetachDisposable(RxJavaInterop.toV2Disposable(subscription))
        } else {
            (presenter as RX1Presenter<*>).addDetachSubscription(subscription)
        }
    }

    /** An ad event of this controller; it never carries extra info and is never a rewarded one. */
    private fun adEvent(success: Boolean, actionType: AdEvent.AdActionType, adType: AdType, provider: String, message: String,
                        adUnit: String, actionName: String, contentPath: String, failOverToInterstitial: Boolean, tokens: String?): AdEvent {
        val builder = AdEvent.Builder()
                .setAdDetails(success, adType, provider, adUnit, actionName, contentPath)
                .setMessage(message)
                .setActionType(actionType)
        // These two are set as fields after the chained setters; tokens stays null for load-failed
        // events.
        builder.failOverToInterstitial = failOverToInterstitial
        builder.tokens = tokens
        return builder.build()
    }

    /**
     * Calls without a Bundle always start from FIRST_UNDEFINED, so the route comes from
     * isRewardedAd.
     */
    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager) {
        super.execute(action, presenter, appLoadManager)

        internalExecute(action, presenter, appLoadManager, AdType.FIRST_UNDEFINED)
    }

    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager, data: Bundle) {
        super.execute(action, presenter, appLoadManager)
        // A missing AD_TYPE entry, or one that is null, falls back to FIRST_UNDEFINED;
        // super.execute receives no Bundle.
        val adType = data.getSerializable(AD_TYPE) as AdType? ?: AdType.FIRST_UNDEFINED
        internalExecute(action, presenter, appLoadManager, adType)
    }

    /**
     * Holds the server name, placement id and resolved type; as an inner class, each instance
     * keeps a reference to its controller.
     */
    inner class AdServerType(var server: String, var placementId: String, var adType: AdType)

    enum class AdType private constructor(val value: Int, val isRewarded: Boolean) {
        FIRST_UNDEFINED(0, false),       // For interstitial - the primary interstitial adserver, for rewarded - the primary rewarded adserver
        PRIMARY_REWARDED(1, true),       // 1st adserver of the rewarded
        SECONDARY_REWARDED(2, true),    // 2nd adserver of the rewarded
        PRIMARY_INTERSTITIAL(3, false),   // 1st adserver of the interstitial
        SECONDARY_INTERSTITIAL(4, false),   // 2nd adserver of the interstitial
        NONE(5, false);

        companion object {

            /**
             * Linear search over all constants; any value with no match, e.g. 7, returns NONE.
             */
            fun getAdType(value: Int): AdType {
                for (adType in values()) {
                    if (adType.value == value) {
                        return adType
                    }
                }
                return NONE
            }
        }
    }

    companion object {
        /**
         * Bundle key read by the Bundle overload of execute to choose the starting ad type.
         */
        const val AD_TYPE = "AD_TYPE"

        /**
         * Server names compared case-insensitively against the configured ad server names.
         */
        const val SERVER_APP_NEXUS = "AppNexus"
        const val SERVER_APP_LOVIN_MAX = "AppLovinMAX"
        const val SERVER_MOPUB = "MoPub"
        const val SERVER_NIMBUS = "Nimbus"

        /**
         * Sender tag for the reward-failed and limit-exceeded events.
         */
        val TAG: String = AdServeController::class.java.simpleName
    }
}
