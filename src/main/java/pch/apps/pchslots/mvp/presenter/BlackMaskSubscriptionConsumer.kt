/*
 * Mirrors view-transition black mask states onto the view: ENABLE shows the mask and every other
 * state dismisses it. With no view attached the state is only logged.
 */
package pch.apps.pchslots.mvp.presenter

import io.reactivex.functions.Consumer
import pch.apps.pchslots.eventbus.ViewTransitionEventBus.BlackMaskState
import timber.log.Timber

class BlackMaskSubscriptionConsumer(
    private val presenter: MainPresenterImpl
) : Consumer<BlackMaskState> {
    override fun accept(blackMaskState: BlackMaskState) {
        if (blackMaskState == BlackMaskState.ENABLE) {
            Timber.tag("EVENT_BUS_VTRANS").d("subscribeToViewTransitionEvents showing black mask")
            presenter.view?.showBlackMask()
        } else {
            Timber.tag("EVENT_BUS_VTRANS").d("subscribeToViewTransitionEvents dismissing black mask")
            presenter.view?.dismissBlackMask()
        }
    }
}
