/*
 * Declares the sweepstakes wall presenter: list loading, item clicks, midnight expiry and
 * pause/resume hooks for the view.
 */
package pch.apps.pchslots.mvp.presenter.sweeps

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.sweeps.SweepstakesWallView

interface SweepstakesWallPresenter : Presenter<SweepstakesWallView> {
    fun loadSweepstakes(nextMutationName: String?)

    fun onMidnight()
    fun onPause()
    fun onResume()

    fun onItemClicked(contentPathName: String)
}
