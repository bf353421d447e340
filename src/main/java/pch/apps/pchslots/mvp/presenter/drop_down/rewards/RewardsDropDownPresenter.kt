/*
 * Declares the rewards drop-down presenter: it loads content on start, reloads it at midnight and
 * fetches the redeem-tokens link.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.rewards

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.drop_down.RewardsDropDownView

interface RewardsDropDownPresenter : Presenter<RewardsDropDownView> {

    fun initialize()

    fun redeemTokens()

    fun onMidnightRefresh()
}
