/*
 * Forwards any failure from promo activity processing unchanged to the presenter's error handler.
 */
package pch.apps.pchslots.mvp.presenter

import io.reactivex.functions.Consumer

class ProcessPromoActivityErrorConsumer(
    private val presenter: MainPresenterImpl
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        presenter.handleError(throwable)
    }
}
