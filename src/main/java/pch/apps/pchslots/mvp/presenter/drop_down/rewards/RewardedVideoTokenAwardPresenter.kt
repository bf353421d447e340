/*
 * Declares the presenter for the rewarded-video token award view, whose one added call builds a
 * coin-rain animation sized to a given width.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.rewards

import android.content.Context
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.drop_down.RewardedVideoTokenAwardView

interface RewardedVideoTokenAwardPresenter : Presenter<RewardedVideoTokenAwardView> {
    fun showCoinRain(context: Context, coinRainWidth: Int, resourceHandler: ResourceHandler)
}
