package pch.apps.pchslots.mvp.presenter

import io.reactivex.functions.Consumer

/**
 * Handles the email verification result; a null email means verification failed.
 */
class ProcessPromoActivityConsumer(private val presenter: MainPresenterImpl) :
    Consumer<String?> {
    override fun accept(email: String?) {
        presenter.view?.dismissProgressBar()
        if (email != null) {
            // The bottom bar is updated only when verification succeeds.
            presenter.updateBottomBarState(true, true)
            presenter.view?.showVerifyEmailSuccessDialog(email)
        } else {
            presenter.view?.showVerifyEmailFailedDialog()
        }
    }
}
