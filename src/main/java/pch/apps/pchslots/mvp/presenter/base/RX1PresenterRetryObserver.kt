/*
 * Wraps an observer, passing values and completion straight through. On an error it asks the
 * presenter whether the error is retryable: if so, it shows the network error with a retry action
 * on the attached view instead of forwarding it; otherwise it forwards the error to the wrapped
 * observer.
 */
package pch.apps.pchslots.mvp.presenter.base

import pch.apps.pchslots.utils.cons.Constants.ERRORS

import rx.Observer

internal class RX1PresenterRetryObserver<R>(
        private val presenter: RX1PresenterImpl<*>,
        private val observer: Observer<R>,
        private val retryAction: () -> Unit
) : Observer<R> {

    override fun onCompleted() {
        observer.onCompleted()
    }

    override fun onError(throwable: Throwable) {
        if (presenter.isRetryableError(throwable)) {
            presenter.view?.showError(ERRORS.NETWORK_ERROR.code, "RETRY", retryAction)
        } else {
            observer.onError(throwable)
        }
    }

    override fun onNext(r: R) {
        observer.onNext(r)
    }
}
