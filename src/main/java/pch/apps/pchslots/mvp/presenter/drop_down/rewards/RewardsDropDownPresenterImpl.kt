/*
 * Drives the rewards drop-down. Both initialize and onMidnightRefresh reload the featured reward
 * and user details into a ContentImpl for the view. redeemTokens looks up a configured URL and
 * asks the view to open it in a dialog. Work is subscribed on a computation thread, and results
 * are observed on the main thread through the RxJava 1 base class's subscribeObservable.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.rewards

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.use_cases.rewards.FetchRewardsUrlUseCase
import pch.apps.pchslots.mvp.model.use_cases.rewards.RewardsDropDownUseCase
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.drop_down.RewardsDropDownView
import pch.apps.pchslots.utils.cons.Constants.ERRORS
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

internal class RewardsDropDownPresenterImpl(
    pathInterface: ActionPathHelper,
    private val mFetchFeaturedRewardUseCase: RewardsDropDownUseCase,
    private val mFetchRewardsUrlUseCase: FetchRewardsUrlUseCase
) : RX1PresenterImpl<RewardsDropDownView>(pathInterface), RewardsDropDownPresenter {

    override fun initialize() {
        Timber.d("Rewards Drop Down initializing")
        refreshContent()
    }

    override fun onMidnightRefresh() {
        Timber.d("Midnight event: Rewards Drop Down refreshing")
        refreshContent()
    }

    override fun redeemTokens() {
        // The URL is fetched under the config key CONFIG_REDEEM_CP. Any error shows only the
        // generic unknown-error code and is not logged.
        val obsRedeemTokensUrl = mFetchRewardsUrlUseCase.getRewardsUrl("CONFIG_REDEEM_CP")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())

        subscribeObservable(obsRedeemTokensUrl,
            { redeemTokensUrl ->
                view?.openRedeemTokensDialog(redeemTokensUrl)
            }
        ) { error ->
            view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
        }
    }

    private fun refreshContent() {
        // Each item from fetchContent is destructured into its reward and user details, and each
        // one becomes a new ContentImpl.
        val obsViewContent = mFetchFeaturedRewardUseCase.fetchContent()
                .map { (reward, userDetails) -> ContentImpl(reward, userDetails) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())

        subscribeObservable(obsViewContent,
                { content -> view!!.setContent(content) },
                { error ->
                    Timber.e(error, "There was an unexpected error in the Rewards Drop Down!")
                    // The error dialog is shown only while a view is attached. Its OK action
                    // closes the modal.
                    if (isViewAttached()) {
                        view!!.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code, "OK") {
                            view?.closeModal()
                        }
                    }
                })
    }

}
