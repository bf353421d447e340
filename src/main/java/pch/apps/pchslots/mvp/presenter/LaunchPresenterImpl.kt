/*
 * Holds the launch screen until Leanplum reports ready or the retry budget runs out.
 * waitForLeanplumReady listens on AppInitEventBus and sets leanplumReady on any event; init polls
 * that flag under a retry policy, then records the A/B test status and tells the view to continue.
 * The flag only flips once waitForLeanplumReady has subscribed, so an event published before that
 * subscription does not count, and init would end in the timeout branch.
 */
package pch.apps.pchslots.mvp.presenter

import io.reactivex.functions.Consumer
import pch.apps.pchslots.eventbus.AppInitEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.presenter.base.Rx2PresenterImpl
import pch.apps.pchslots.mvp.view.LaunchingView
import pch.apps.pchslots.utils.RxUtils
import pch.apps.pchslots.utils.cons.Constants
import pch.apps.pchslots.utils.ktx.toV2
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class LaunchPresenterImpl(pathInterface: ActionPathHelper, private val mAppDataService: AppDataService)
    : Rx2PresenterImpl<LaunchingView>(pathInterface), LaunchPresenter {

    /**
     * Set only by the event bus subscriber and never reset, so one event is enough for every later
     * poll.
     */
    private var leanplumReady = false

    override fun init() {
        // fromCallable runs its body again on each resubscription, so every retry rereads the flag
        // instead of reusing a cached result.
        val checkIfLeanPlumIsReady = Observable.fromCallable {
            Timber.d("checking if leanplum is ready...")
            if (!leanplumReady) {
                Timber.d("Leanplum not ready... retrying in: 1000 ...")
                // This exception is what retryWhen reacts to, handing control to
                // RxUtils.RetryWithDelay with 10 and 1000L.
                throw RxUtils.NotReadyException()
            }
            Timber.d("Leanplum   IS  READY! appversion: " + mAppDataService.clientVersion)
            true
        }

        val leanPlumObs = checkIfLeanPlumIsReady
            .retryWhen(RxUtils.RetryWithDelay(10, 1000L, "initLeanPlumVariables"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        addDetachDisposable(
            leanPlumObs
                .toV2()
                .subscribe(
                    Consumer { ready ->
                        if (ready) {
                            // The callable only ever returns true, so this branch runs for each
                            // successful emission and marks the A/B test status as available.
                            mAppDataService.updateABTestStatus(true)
                            view?.proceedToNextInitStep()
                        }
                    },
                    Consumer { throwable ->
                        if (throwable is RxUtils.TimeOutException) {
                            Timber.d("Leanplum TIMED OUT, so procedding without leanplum!!!")
                            mAppDataService.updateABTestStatus(false)
                            view?.proceedToNextInitStep()
                        } else {
                            Timber.e(throwable, "LeanPlum init process failed with a different error than timeout")
                            view?.showError(Constants.ERRORS.UNKNOWN_GENERAL_ERROR.code)
                        }
                    }
                )
        )


    }

    override fun waitForLeanplumReady() {
        val appInit = AppInitEventBus.getInstance()
        Timber.tag("AppInitEventBus").d("subscribeToEvent  AppInitEventBus")
        val observable = appInit
            .subscribeToEvent()
            .observeOn(AndroidSchedulers.mainThread())
        addViewDisposable(
            observable
                .toV2()
                .subscribe(
                    Consumer { appInitEvent -> Timber.d("Leanplum  event: " + appInitEvent.getValue()); leanplumReady = true }
                )
        )
    }
}
