/*
 * Backs the e-mail validation dialog: setDialogType stores the type and e-mail, and the done and
 * resend buttons then act on them. Sending or resending the verification mail shows a progress
 * dialog, runs InitVerifyEmailUseCase on io and reports on the main thread. A successful first
 * send switches the dialog to the CHECK type, and any false result or error hides progress and
 * shows the unknown error.
 */
package pch.apps.pchslots.mvp.presenter.authentication

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.InitVerifyEmailUseCase
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.authentication.ValidateEmailView
import pch.apps.pchslots.ui.authentication.ValidateEmailView.DialogType
import pch.apps.pchslots.utils.cons.Constants

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ValidateEmailViewPresenterImpl(actionHelper: ActionPathHelper,
                                     var initVerifyEmailUseCase: InitVerifyEmailUseCase)
    : RX1PresenterImpl<ValidateEmailView>(actionHelper), ValidateEmailViewPresenter {

    /**
     * Both stay null until setDialogType runs; a null type makes onDoneClicked do nothing, and a
     * null e-mail makes either send path throw at email!!.
     */
    var dialogType: DialogType? = null
    var email: String? = null

    override fun onDoneClicked() {
        // ordinal 0 sends the verification e-mail, ordinals 1 to 4 close the view
        when (dialogType?.ordinal) {
            0 -> {
                view?.showProgressDialog(true)
                val subscription = initVerifyEmailUseCase.initVerifyEmail(email!!)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                subscribeObservable(subscription, { isSuccessfullyRegistered ->
                    if (isSuccessfullyRegistered) {
                        view?.showProgressDialog(false)
                        view?.setType(DialogType.CHECK, email)
                    } else {
                        handleError()
                    }
                }, { _ ->
                    handleError()
                })
            }
            1, 2, 3, 4 -> {
                view?.viewDone()
            }
        }
    }

    override fun resendBtnClicked() {
        view?.showProgressDialog(true)
        val subscription = initVerifyEmailUseCase.initVerifyEmail(email!!)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        // A successful resend only hides the progress dialog; the dialog type stays as it was.
        subscribeObservable(subscription, { success ->
            if (success) {
                view?.showProgressDialog(false)
            } else {
                handleError()
            }
        }, { e ->
            e.printStackTrace()
            handleError()
        })
    }

    override fun setDialogType(dialogType: DialogType, email: String?) {
        this.dialogType = dialogType
        this.email = email
    }

    private fun handleError() {
        view?.showProgressDialog(false)
        view?.showError(Constants.ERRORS.UNKNOWN_ERROR.value)
    }
}
