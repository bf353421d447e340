/*
 * Hands modules across an activity start through a process-wide singleton: the presenting side
 * fills one of three nullable slots, and the started activity reads it back. Nothing shown here
 * clears a slot.
 */
package app.ad.viewcontroller

import app.ad.info.UiComponents
import app.ad.presentation.ViewControllerModule
import app.presentation.PresentationCallbacks

/**
 * Hands the modules of the ad being presented to the activity that shows it; the presentation
 * controller sets them before it starts the activity.
 */
object ActiveSessionHolder {
    var offerViewerModule: ViewControllerModule? = null
    var requiredInfoModule: ViewControllerParams? = null
    var noOffersModule: NoOffersModule? = null
}

/**
 * What the no offers screen shows and whom it tells when it closes.
 */
class NoOffersModule(val presentationCallbacks: PresentationCallbacks, val uiComponents: UiComponents)
