/*
 * Runs the password reset request built by ForgotPasswordPresenterHelper from the session and app
 * data services, and reports the outcome to the attached view. Completion hands the same email
 * back through afterForgotPassword; any error is turned into one of three error messages.
 */
package pch.apps.pchslots.mvp.presenter

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidForgotPasswordRequest
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.authentication.ForgotPasswordView
import pch.apps.pchslots.utils.cons.Constants
import retrofit2.HttpException
import rx.functions.Action0
import rx.functions.Action1

class ForgotPasswordPresenterImpl(
    private val appDataService: AppDataService,
    private val sessionService: SessionService,
    pathInterface: ActionPathHelper
) : RX1PresenterImpl<ForgotPasswordView>(pathInterface), ForgotPasswordPresenter {

    override fun requestPasswordReset(email: String) {
        subscribeCompletable(
            ForgotPasswordPresenterHelper.getForgottenPasswordObservable(
                sessionService,
                appDataService,
                email
            ),
            Action0 {
                // With no view attached the callback is skipped, so the result is dropped.
                view?.afterForgotPassword(email)
            },
            Action1 { throwable ->
                if (throwable is HttpException) {
                    view?.showError(Constants.ERRORS.NETWORK_ERROR.value)
                } else if (throwable is RxInvalidForgotPasswordRequest) {
                    view?.showError(Constants.ERRORS.RECOVER_PASSWORD_ERROR.value)
                } else {
                    view?.showError(Constants.ERRORS.UNKNOWN_GENERAL_ERROR.value)
                }
            }
        )
    }
}
