package app.presentation

import app.placement.js.PlacementEntry

/**
 * Javascript that should be evaluated to show an ad.
 *
 * @param controller The controller to evaluate on
 * @param placement The placement to show the ad from.
 */
class ShowAdScript(
    private val controller: PresentationController,
    private val placement: PlacementEntry
) {
    /**
     * Evaluate showAd on the controller.
     */
    suspend operator fun invoke() {
        // The placement id goes inside single quotes without escaping, so an id containing a quote
        // would break the script.
        val showAdScript = "HYPRPresentationController.showAd('${placement.placementId}');"
        controller.jsEngine.evaluate(showAdScript)
    }
}
