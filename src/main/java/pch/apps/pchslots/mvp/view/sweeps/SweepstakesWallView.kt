/*
 * Sweepstakes wall contract: it lists sweepstakes or shows an empty state, shows and dismisses a
 * progress dialog, goes home, and shows a tournament-expired dialog.
 */
package pch.apps.pchslots.mvp.view.sweeps

import pch.apps.pchslots.mvp.model.use_cases.sweep.model.Sweepstake
import pch.apps.pchslots.mvp.view.View

interface SweepstakesWallView : View {

    fun refreshList(sweepstakesList : List<Sweepstake>)

    fun showNoSweepsTakesAvailable()

    fun goHome()

    fun showProgressDialog()

    fun dismissProgressDialog()

    fun showTournamentExpiredDialog(function0: Function0<Unit>)

}
