/*
 * Runs the sweeps token bonus step of an action queue. An action with the sweeps token bonus name
 * has its id sent to the complete-sweeps use case on an IO thread, and the result is observed on
 * the main thread. A progress bar is shown when handling starts and dismissed when a result or
 * error arrives, or at once for any other action. On success the token award fragment is loaded
 * and the queue advances with status 3 only when its animation finishes, while a sweeps entry is
 * logged alongside. Errors and other actions advance the queue straight away.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers

import android.os.Bundle

import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.dagger.util.ControllerActivity
import pch.apps.pchslots.eventbus.ViewTransitionEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionControllerImpl
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.game.CompleteSweepsUseCase
import pch.apps.pchslots.mvp.model.use_cases.game.SweepsResult
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.ui.MainActivity
import pch.apps.pchslots.ui.MainActivityI
import pch.apps.pchslots.ui.drop_down.TokenAwardedFragment
import pch.apps.pchslots.utils.RxUtils

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

/**
 * The three services are public vars given at construction; mActivityHandler and mAppLoadManager
 * are used here but not declared in this class.
 */
internal class SweepController(activityHandler: ActivityHandler, appPref: AppPref,
var mCompleteSweepsUseCase: CompleteSweepsUseCase,
var mLogService: LogService,
var mSessionService: SessionService) : ActionControllerImpl(activityHandler, appPref) {

    private fun getCompletedSweeps(presenter: Presenter<*>, gameID: String) {
        // Work runs on the IO scheduler and results arrive on the main thread, so the observer
        // below can change views directly.
        val observable = mCompleteSweepsUseCase.complete(gameID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val gameOverObserver = processGameOver(presenter)

        // Nothing is requested from the use case until this call subscribes the observer, with the
        // presenter passed in.
        RxUtils.smartSubscribeWithRetry(presenter, observable, gameOverObserver)
    }

    /**
     * onError advances the queue at once, while onNext advances it only through the award
     * fragment's finish callback in showTokens.
     */
    private fun processGameOver(presenter: Presenter<*>): Observer<SweepsResult> {
        return object : Observer<SweepsResult> {
            override fun onCompleted() {
                Timber.d("onGameOver onCompleted")
            }

            override fun onError(throwable: Throwable) {
                throwable.printStackTrace()
                Timber.d("onGameOver onError %s", throwable.message)
                // On failure no award is shown and the progress bar is dismissed; status 3 still
                // advances so the action queue does not stall.
                (mActivityHandler.activity as? MainActivity)?.dismissProgressBar()
                presenter.updateStatusAndExecute(3)
            }

            override fun onNext(sweepsResult: SweepsResult) {
                Timber.d("Token Bonus Awarded=%s", sweepsResult.amount)
                // With amount 300 and tokenMultiplier 3, showTokens gets 100 and 3. Integer
                // division drops any remainder (250 / 3 gives 83), and a multiplier of 0 throws
                // ArithmeticException.
                val bonus = sweepsResult.amount.toInt()

                val controllerActivity = (mActivityHandler.activity as? ControllerActivity)
                (controllerActivity as MainActivity).dismissProgressBar()

                // The awarded amount already includes the multiplier
                showTokens(sweepsResult.allTimeTokens, bonus / sweepsResult.tokenMultiplier, sweepsResult.tokenMultiplier, presenter)

                // Entry logging runs after the award screen is started and its errors are only
                // printed, so a logging failure never blocks the flow.
                // The count is the user's sweepstakes entries so far, this one included.
                val path = presenter.contentPathName.orEmpty()
                // zipWith pairs the cached user type with the milestone count for this path.
                // flatMap then makes one log call carrying the entry name, the path, the count and
                // the user type as strings.
                val obsCatchAllSweepEntry = mSessionService.userTypeCached.toObservable()
                        .zipWith(mAppLoadManager.getSweepMileStone(path)) { userType, entries -> Pair(userType, entries) }
                        .flatMap { (userType, entries) ->
                            mLogService.onCatchAllSweeps(CATCH_ALL_SWEEPS_ENTRY, path, entries.toString(), userType.toString()).toObservable<Any>()
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                RxUtils.smartSubscribeWithRetry(presenter, obsCatchAllSweepEntry) { it.printStackTrace() }
            }
        }
    }

    /**
     * The award screen is shown only when the current activity is a ControllerActivity; otherwise
     * nothing happens and no status is sent from here. The activity must also be a MainActivityI,
     * or the cast throws.
     */
    fun showTokens(allTimeTokens: String, tokensBeforeMultiplied: Int, tokenMultiplier: Int, presenter: Presenter<*>) {
        val controllerActivity = (mActivityHandler.activity as? ControllerActivity)

        if (controllerActivity != null) {
            val fragmentHelper = controllerActivity as MainActivityI

            val bundle = Bundle()
            bundle.putInt("TOKENS", tokensBeforeMultiplied)
            bundle.putInt("MULTIPLIER", tokenMultiplier)

            ViewTransitionEventBus.getInstance().post(ViewTransitionEventBus.BlackMaskState.DISABLE, SweepController::class.java.simpleName)

            // allTimeTokens is parsed with toLong, which throws NumberFormatException for a
            // non-numeric string.
            fragmentHelper.loadTokenAwardFragment(allTimeTokens.toLong(), bundle, object : TokenAwardedFragment.AnimationListener {
                override fun onFinish() {
                    // The last-action check runs before the status update, and this callback is
                    // the success path's only queue advance.
                    controllerActivity.performCheckIsLastAction()

                    presenter.updateStatusAndExecute(3)
                }
            })
        }
    }

    /**
     * Shared body of both execute overloads. The action's _id, as a string, becomes the game id
     * for the use case.
     */
    fun _execute(action: Action, presenter: Presenter<*>) {
        try {
            val controllerActivity = (mActivityHandler.activity as? ControllerActivity)
            if (controllerActivity is MainActivity) {
                controllerActivity.showProgressBar()
            }
            // Only the sweeps token bonus action is handled here; anything else moves on
            if (action._actionName.equals("SweepsController-SweepsTokenBonus", ignoreCase = true)) {
                val gameID = action._id.toString()
                Timber.d("Game Id: %s", gameID)

                getCompletedSweeps(presenter, gameID)
            } else {
                if (controllerActivity is MainActivity) {
                    controllerActivity.dismissProgressBar()
                    controllerActivity.performCheckIsLastAction()
                }
                // This runs even when the activity is not a MainActivity, so the queue still moves
                // on.
                presenter.updateStatusAndExecute(3)
            }
        } catch (ex: Exception) {
            // Any exception thrown synchronously here is only logged, and no status update is sent
            // to the presenter.
            Timber.e(ex, "Error - SweepsController")
        }

    }

    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager) {
        super.execute(action, presenter, appLoadManager)
        _execute(action, presenter)
    }

    /**
     * The Bundle is not used; this overload behaves the same as the one above.
     */
    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager, data: Bundle) {
        super.execute(action, presenter, appLoadManager)
        _execute(action, presenter)
    }

    companion object {
        /**
         * Event name passed first to onCatchAllSweeps when an entry is logged.
         */
        const val CATCH_ALL_SWEEPS_ENTRY = "CatchAll_SweepsEntry"
    }
}
