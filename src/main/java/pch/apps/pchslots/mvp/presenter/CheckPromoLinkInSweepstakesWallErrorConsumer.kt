/*
 * Dismisses the progress bar when promo link validation fails, then passes the failure to the
 * presenter's error handler.
 */
package pch.apps.pchslots.mvp.presenter

import io.reactivex.functions.Consumer

class CheckPromoLinkInSweepstakesWallErrorConsumer(private val presenter: MainPresenterImpl) :
    Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        presenter.view?.dismissProgressBar()
        presenter.handleError(throwable)
    }
}
