/*
 * Presents the user level-up drop-down: it loads user details into the view behind a balloon
 * loader and opens the level-up wheel from a fetched rewards URL. Both flows run their use case on
 * the computation scheduler and deliver results on the Android main thread through
 * subscribeObservable. Dismissing the wheel dialog starts a second user-details request whose
 * result is not shown.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.user_level_up

import pch.apps.libraries.ui.widgets.dialogs.GenericDialogListener
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.rewards.UserDetails
import pch.apps.pchslots.mvp.model.use_cases.drop_down.level_up.LevelUpUseCase
import pch.apps.pchslots.mvp.model.use_cases.rewards.FetchRewardsUrlUseCase
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.drop_down.UserLevelUpDropDownView
import pch.apps.pchslots.utils.cons.Constants.ERRORS

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

import timber.log.Timber

/**
 * Implementation of the [UserLevelUpDropDownPresenter] interface.
 */
class UserLevelUpDropDownPresenterImpl(pathInterface: ActionPathHelper, val mLevelUpUseCase: LevelUpUseCase,
                                       val mFetchRewardsUrlUseCase: FetchRewardsUrlUseCase) :
RX1PresenterImpl<UserLevelUpDropDownView>(pathInterface), UserLevelUpDropDownPresenter {

    /**
     * The loader is switched on before subscribing and switched off in both the success and error
     * handlers, but only while the view is attached.
     */
    override fun loadUserLevelUp() {
        Timber.d("User Level Up Drop Down initializing...")
        // Show the balloon loader while we are loading
        view?.showBalloonLoader(true)

        // Get the user level up data
        val obsUserDetails = mLevelUpUseCase.getUserDetails(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())
        subscribeObservable(obsUserDetails, Action1<UserDetails> { userDetails ->
            if(isViewAttached()) {
                userDetails.pendingLevelUpNotification
                view?.setContent(ContentImpl(userDetails))
                // Hide the balloon loader since we're done with the loading
                view?.showBalloonLoader(false)
            }
        }, Action1<Throwable> { throwable ->
            // Show the error
            Timber.e(throwable, "There was an unexpected error in the User Level Up Drop Down!")
            // A detached view gets neither the loader change nor the error.
            if(isViewAttached()) {
                view?.showBalloonLoader(false)
                view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
            }
        })
    }

    override fun openLevelUpWheel() {
        // The key selects which rewards URL the use case returns for the level-up wheel.
        val obsLevelUpWheelUrl = mFetchRewardsUrlUseCase.getRewardsUrl("CONFIG_LEVEL_UP_SPIN_CP")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
        // A listener is built for each successful fetch. The failure branch shows the generic
        // error without an isViewAttached check and relies only on the nullable view.
        subscribeObservable(obsLevelUpWheelUrl, Action1<String> { levelUpWheelUrl ->
            this@UserLevelUpDropDownPresenterImpl.view?.openLevelUpWheel(levelUpWheelUrl, object : GenericDialogListener {
                // This runs on every dismissal, whatever buttonClicked is. It passes false, where
                // loadUserLevelUp passes true.
                override fun onDialogDismissed(buttonClicked: Boolean) {
                    // Reload the user details
                    val obsUserDetails = mLevelUpUseCase.getUserDetails(false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.computation())
                    // Both handlers are empty, so the reloaded details never reach the view and
                    // errors are dropped.
                    subscribeObservable(obsUserDetails, Action1<UserDetails> { _ ->
                    }, Action1<Throwable> { _ ->
                    })
                }

                override fun onDialogShowed() {
                    // Nothing to do here
                }
            })
        }, Action1<Throwable> { _ ->
            view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
        })
    }

}
