/*
 * Error consumer for RxJava 2 subscriptions. Errors the presenter judges retryable show the
 * network error with a retry action on the attached view, and no error is forwarded while no view
 * is attached. Other errors go to the wrapped observer's onError.
 */
package pch.apps.pchslots.mvp.presenter.base

import io.reactivex.Observer
import io.reactivex.functions.Consumer

import pch.apps.pchslots.utils.cons.Constants.ERRORS

internal class Rx2ErrorRetryConsumer<R>(
        private val presenter: Rx2PresenterImpl<*>,
        private val retryAction: () -> Unit,
        private val observer: Observer<R>

) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        if (presenter.isRetryableError(throwable)) {
            presenter.view?.showError(ERRORS.NETWORK_ERROR.code, "RETRY", retryAction)
        } else {
            observer.onError(throwable)
        }
    }
}
