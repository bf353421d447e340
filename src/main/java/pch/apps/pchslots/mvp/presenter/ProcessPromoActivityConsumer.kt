package pch.apps.pchslots.mvp.presenter

import io.reactivex.functions.Consumer

/**
 * Handles the email verification result; an empty email means verification failed (the use case
 * answers every failure with one).
 */
class ProcessPromoActivityConsumer(private val presenter: MainPresenterImpl) :
    Consumer<String> {
    override fun accept(email: String) {
        presenter.view?.dismissProgressBar()
        if (email.isNotEmpty()) {
            // The bottom bar is updated only when verification succeeds.
            presenter.updateBottomBarState(true, true)
            presenter.view?.showVerifyEmailSuccessDialog(email)
        } else {
            presenter.view?.showVerifyEmailFailedDialog()
        }
    }
}
