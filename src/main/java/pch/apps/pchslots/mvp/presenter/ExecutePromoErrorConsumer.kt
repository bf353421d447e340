/*
 * On a promo request failure, dismisses the progress bar and then routes the error to the
 * presenter's handler.
 */
package pch.apps.pchslots.mvp.presenter

import io.reactivex.functions.Consumer

class ExecutePromoErrorConsumer(
    private val presenter: MainPresenterImpl
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        presenter.view?.dismissProgressBar()
        presenter.handleError(throwable)
    }
}
