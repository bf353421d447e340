/*
 * Forwards every error from an ad-related Rx stream to the presenter's shared error handler.
 */
package pch.apps.pchslots.mvp.presenter

import io.reactivex.functions.Consumer

class AdEventErrorConsumer(
    private val presenter: MainPresenterImpl
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        presenter.handleError(throwable)
    }
}
