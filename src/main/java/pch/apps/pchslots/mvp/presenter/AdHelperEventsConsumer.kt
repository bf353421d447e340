package pch.apps.pchslots.mvp.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import pch.apps.pchslots.eventbus.ad.AdEvent
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController.AdType
import pch.apps.pchslots.utils.cons.Constants.ERRORS
import pch.apps.pchslots.utils.ktx.toV2
import timber.log.Timber
import unnamed.AdEventPermissionMapper
import unnamed.MainPresenterAction

/**
 * Acts on ad events by the ordinal of their action type, so reordering that enum changes which
 * branch runs.
 */
class AdHelperEventsConsumer(
    private val presenter: MainPresenterImpl
) : Consumer<AdEvent> {
    override fun accept(adEvent: AdEvent) {
        when (adEvent.actionType.ordinal) {
            // For ordinal 0, AppNexus events first start a permission mapping with mode 1; then a
            // failover ad type is chosen.
            0 -> {
                val provider: String? = adEvent.provider
                if (provider != null) {
                    if (provider == "AppNexus") {
                        presenter.addDetachDisposable(
                            presenter.sessionService.userTypeCached
                                .flatMapCompletable {
                                    AdEventPermissionMapper(
                                        1,
                                        presenter,
                                        adEvent
                                    ).call(it) as rx.Completable
                                }
                                .toV2()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).onErrorComplete().subscribe()
                        )
                    } else if (provider == "AppLovinMAX") {

                    }
                }
                val adType: AdType = adEvent.adType
                val failOverToInterstitial: Boolean = adEvent.failOverToInterstitial
                // The failover candidate is the ad type with the next value; for example a value
                // of 2 gives the type with value 3.
                var nextPossibleAdType: AdType = AdType.getAdType(adType.value + 1)
                Timber.d("isNextPossibleAdValid adType: %s ", nextPossibleAdType)
                // A rewarded ad does not fail over to a non-rewarded type unless interstitial
                // failover is allowed.
                if (adType.isRewarded && !nextPossibleAdType.isRewarded && !failOverToInterstitial) {
                    nextPossibleAdType = AdType.NONE
                }
                // A valid failover reloads the app load manager off the main thread, then delivers
                // the result on it before retrying.
                if (nextPossibleAdType !== AdType.NONE) {
                    val appLoadManagerObservable =
                            presenter.getAppLoadManagerObservable(false)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())

                    presenter.subscribeObservableConsumers(
                        appLoadManagerObservable,
                        AdEventFailoverConsumer(presenter, nextPossibleAdType),
                        AdEventErrorConsumer(presenter)
                    )
                } else {
                    // With no failover left, the action path continues with status 3.
                    Timber.d("No more failovers server configured, skipping this action...")
                    presenter.updateStatusAndExecute(3)
                }
            }

            // Ordinal 1 is ignored.
            1 -> {}
            // For ordinal 2, AppNexus events start the permission mapping with mode 0.
            2 -> {
                if (adEvent.provider == "AppNexus") {
                    presenter.addDetachDisposable(
                        presenter.sessionService.userTypeCached
                            .flatMapCompletable {
                                AdEventPermissionMapper(
                                    0, presenter, adEvent
                                ).call(it) as rx.Completable
                            }
                            .toV2()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).onErrorComplete().subscribe()
                    )
                } else if (adEvent.provider == "AppLovinMAX") {

                }
                // The token award screen shows only for a rewarded ad type whose event is not
                // flagged as rewarded.
                if (adEvent.adType.isRewarded && !adEvent.rewarded) {
                    val userFirstName: String? = presenter.appPref.userFirstName
                    Timber.d(
                        "showing token rewarded after video... userName: %s, tokens: %s, allTimeTokens: %s",
                        userFirstName,
                        adEvent.tokens,
                        adEvent.extraInfo
                    )
                    // Missing token counts are shown as "0".
                    presenter.view?.showRewardedVideoTokenAwardFragment(
                        userFirstName.orEmpty(),
                        adEvent.tokens ?: "0",
                        adEvent.extraInfo ?: "0"
                    )
                } else {
                    Timber.d("NOT showing token rewarded after animation")
                    presenter.updateStatusAndExecute(3)
                }
            }

            // Ordinal 3 continues the action path.
            3 -> {
                presenter.updateStatusAndExecute(3)
            }
            // Ordinals 4 and 5 show an error with an Ok action, mapped to MainPresenterAction
            // modes 0 and 1.
            4 -> {
                presenter.view?.showError(
                    ERRORS.REWARDED_LIMIT_EXCEEDED.code,
                    "Ok",
                    MainPresenterAction(0, presenter)
                )
            }
            5 -> {
                presenter.view?.showError(
                    ERRORS.NETWORK_ERROR.code,
                    "Ok",
                    MainPresenterAction(1, presenter)
                )
            }
        }
    }
}
