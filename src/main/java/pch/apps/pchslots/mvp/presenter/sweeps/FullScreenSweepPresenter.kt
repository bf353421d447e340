/*
 * Declares the presenter contract for the full-screen sweep view; initData starts loading its
 * data.
 */
package pch.apps.pchslots.mvp.presenter.sweeps

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.sweeps.FullScreenSweepView

interface FullScreenSweepPresenter : Presenter<FullScreenSweepView> {
    fun initData()
}
