/*
 * Declares the navigation bar presenter contract: session checks, user icon and VIP badge display,
 * handlers for the rewards, level, tokens and VIP icons, a default level key, and the current VIP
 * status.
 */
package pch.apps.pchslots.mvp.presenter.nav_bar

import pch.apps.pchslots.mvp.model.vip.VipStatus
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.nav_bar.NavBarView

interface NavBarPresenter : Presenter<NavBarView> {
    fun refreshUserIcon()
    fun onRewardsIconClick()
    fun checkSessionActive(checkUserInfo: Boolean)
    fun onLevelIconClick()
    val vipStatus: VipStatus?
    fun defaultUserLevel(): String
    fun onTokensIconClick()
    fun showVipStatus(vipStatus: VipStatus)
    fun onVipIconClick(displayPointsInPopup: Boolean, isNavigationVisibleInPopup: Boolean)
}
