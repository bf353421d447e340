/*
 * Handles failures of the Spectrum result check by first clearing the progress bar and black mask.
 * Session exceptions then log the user out, while every other error goes to the general error
 * handler.
 */
package pch.apps.pchslots.mvp.presenter

import io.reactivex.functions.Consumer
import pch.apps.pchslots.eventbus.ViewTransitionEventBus
import pch.apps.pchslots.persistence.dao.authenticate.exception.RxSessionException
import timber.log.Timber

class CheckSpectrumResultErrorConsumer(private val presenter: MainPresenterImpl) :
    Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        presenter.view?.dismissProgressBar()
        presenter.setBlackMaskState(ViewTransitionEventBus.BlackMaskState.DISABLE)
        if (throwable is RxSessionException) {
            Timber.e(
                throwable,
                "There was an error with one of the session services, deleting the session because it might be corrupt"
            )
            // A session failure logs the user out instead of showing the general error.
            presenter.logOut(false)
        } else {
            presenter.handleError(throwable)
        }
    }
}
