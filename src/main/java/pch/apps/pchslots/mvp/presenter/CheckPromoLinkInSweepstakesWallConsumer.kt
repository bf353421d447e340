/*
 * Handles a promo link validation result: the progress bar is always dismissed, then a valid link
 * either opens the sweepstakes wall or runs as an action path.
 */
package pch.apps.pchslots.mvp.presenter

import io.reactivex.functions.Consumer
import pch.apps.pchslots.mvp.model.use_cases.deeplink.model.ValidatePromoResult

class CheckPromoLinkInSweepstakesWallConsumer(
    private val presenter: MainPresenterImpl,
    private val promoLink: String
) : Consumer<ValidatePromoResult> {
    override fun accept(result: ValidatePromoResult) {
        presenter.view?.dismissProgressBar()
        // An invalid result ends here with no message to the user.
        if (result.isValid) {
            if (result.redirectToSweepsWall) {
                presenter.view?.showSweepsWall(promoLink)
            } else {
                presenter.executeActionPath(promoLink)
            }
        }
    }
}
