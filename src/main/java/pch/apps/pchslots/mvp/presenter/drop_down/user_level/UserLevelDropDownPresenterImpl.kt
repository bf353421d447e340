package pch.apps.pchslots.mvp.presenter.drop_down.user_level

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.rewards.UserDetails
import pch.apps.pchslots.mvp.model.use_cases.drop_down.level.FetchLevelUseCase
import pch.apps.pchslots.mvp.model.use_cases.rewards.FetchRewardsUrlUseCase
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.drop_down.UserLevelDropDownView
import pch.apps.pchslots.utils.cons.Constants

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

/**
 * Implementation of [UserLevelDropDownPresenter]
 *
 * @property pathInterface    Service that provides paths to next view.
 * @property mFetchLevelUseCase      Service for fetching [UserDetails].
 */
class UserLevelDropDownPresenterImpl(
    pathInterface: ActionPathHelper,
    private val mFetchLevelUseCase: FetchLevelUseCase,
    private val mFetchRewardsUrlUseCase: FetchRewardsUrlUseCase
) :
    RX1PresenterImpl<UserLevelDropDownView>(pathInterface), UserLevelDropDownPresenter {

    /**
     * Loads user details to fill the level drop down, or closes it if a level-up wheel spin is
     * pending.
     */
    override fun onInit() {
        Timber.d("User Level Drop Down initializing...")

        val obsUserDetails = mFetchLevelUseCase.userDetails
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())

        // Results are dropped if the view detached before the request finished.
        subscribeObservable(
            obsUserDetails,
            { userDetails ->
                if (isViewAttached()) {
                    // Check to see if the user is eligible for a level-up wheel spin. If so,
                    // close the level drop down; otherwise set the content as usual.
                    if (userDetails.pendingLevelUpWheelFlag == true) {
                        // Only an explicit true closes the drop down; false or null falls through
                        // to showing the content.
                        view?.forceClose()
                    } else {
                        view?.setContent(
                            ContentImpl(userDetails)
                        )
                    }
                }
            },
            { throwable ->
                Timber.e(throwable, "There was an unexpected error in the User Level Drop Down!")
                // The callback re-checks attachment because the modal may be tapped after the view
                // is detached.
                if (isViewAttached()) {
                    // Invoked when the modal shown after a drop down component failure is clicked by the user
                    val callback: () -> Unit = {
                        if (isViewAttached()) {
                            view?.closeModal()
                        }
                    }
                    view?.showError(
                        Constants.ERRORS.UNKNOWN_GENERAL_ERROR.code,
                        "OK",
                        callback
                    )
                }
            }
        )
    }

    /**
     * Fetches the learn more URL for CONFIG_LEARN_MORE_CP and opens it in a dialog, showing a
     * general error if the fetch fails.
     */
    override fun onLearnMoreClicked() {
        val obsLearnMoreUrl = mFetchRewardsUrlUseCase.getRewardsUrl("CONFIG_LEARN_MORE_CP")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())

        subscribeObservable(
            obsLearnMoreUrl,
            { rewardsUrl ->
                (view as? UserLevelDropDownView)?.openLearnMoreDialog(rewardsUrl)
            },
            {
                (view as? UserLevelDropDownView)?.showError(Constants.ERRORS.UNKNOWN_GENERAL_ERROR.code)
            }
        )
    }
}
