/*
 * Runs when revenue tracking completes: clears the progress bar and black mask, then continues the
 * presenter's flow via updateStatusAndExecute with status 3.
 */
package pch.apps.pchslots.mvp.presenter

import io.reactivex.functions.Action
import pch.apps.pchslots.eventbus.ViewTransitionEventBus

class RevenueTrackingAction(private val presenter: MainPresenterImpl) : Action {
    override fun run() {
        presenter.view?.dismissProgressBar()
        presenter.setBlackMaskState(ViewTransitionEventBus.BlackMaskState.DISABLE)
        presenter.updateStatusAndExecute(3)
    }
}
