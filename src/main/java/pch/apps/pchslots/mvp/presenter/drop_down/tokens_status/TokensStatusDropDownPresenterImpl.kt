/*
 * Drives a tokens-status drop-down. expand loads user details, wraps them in ContentImpl and gives
 * them to the view, or logs the failure and shows an error modal. collapse fetches the URL stored
 * under CONFIG_REDEEM_CP and opens the redeem dialog with it, or shows a general error. Both
 * chains work on the computation scheduler and deliver on the main thread.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.tokens_status

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.use_cases.rewards.FetchRewardsUrlUseCase
import pch.apps.pchslots.mvp.model.use_cases.tokens_status.FetchTokensStatusUseCase
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.drop_down.TokensStatusDropDownView
import pch.apps.pchslots.utils.cons.Constants

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

/**
 * Implementation of [TokensStatusDropDownPresenter]
 *
 * @property pathInterface        Service that provides paths to next view.
 * @property mFetchTokensStatusUseCase   Service for fetching [UserDetails].
 */
class TokensStatusDropDownPresenterImpl(
    pathInterface: ActionPathHelper,
    private val mFetchTokensStatusUseCase: FetchTokensStatusUseCase,
    private val mFetchRewardsUrlUseCase: FetchRewardsUrlUseCase
) :
    RX1PresenterImpl<TokensStatusDropDownView>(pathInterface), TokensStatusDropDownPresenter {

    override fun expand() {
        val obsContent = mFetchTokensStatusUseCase.userDetails
            .map { ContentImpl(it) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())

        subscribeObservable(
            obsContent,
            { content ->
                view!!.setContent(content)
            },
            { throwable ->
                Timber.e(throwable, "There was an unexpected error in the Tokens Status Drop Down!")
                // The modal is shown only while a view is attached. Its OK callback uses a safe
                // call, since the click can come after the view is gone.
                if (isViewAttached()) {
                    // Invoked when the modal shown after a drop down component failure is clicked by the user
                    val callback: () -> Unit = { view?.closeModal() }
                    // The same general error code is shown whatever the throwable was; the cause
                    // is only logged.
                    view!!.showError(
                        Constants.ERRORS.UNKNOWN_GENERAL_ERROR.code,
                        "OK",
                        callback
                    )
                }
            }
        )
    }

    override fun collapse() {
        // Placing observeOn before subscribeOn changes nothing here. In RxJava, subscribeOn
        // applies to the subscription wherever it sits in the chain, so the fetch still starts on
        // computation.
        val obsRedeemTokensUrl = mFetchRewardsUrlUseCase.getRewardsUrl("CONFIG_REDEEM_CP")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())

        subscribeObservable(
            obsRedeemTokensUrl,
            { rewardsUrl ->
                (view as? TokensStatusDropDownView)?.openRedeemTokensDialog(rewardsUrl)
            },
            {
                (view as? TokensStatusDropDownView)?.showError(Constants.ERRORS.UNKNOWN_GENERAL_ERROR.code)
            }
        )
    }
}
