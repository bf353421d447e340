/*
 * Navigation bar view contract: it sets up either a rewards bar or a guest bar and opens the user
 * level, rewards, tokens, level-up, welcome-tokens and VIP drop-downs. It also refreshes the user
 * icon together with its VIP badge state, popover flag and badge image.
 */
package pch.apps.pchslots.mvp.view.nav_bar

import pch.apps.pchslots.mvp.model.vip.VipBadgeStatus
import pch.apps.pchslots.mvp.view.View

interface NavBarView : View {

    fun openUserLevelDropDown()

    fun openRewardsDropDown()

    fun openTokensDropdown()

    fun openUserLevelUpDropdown()

    fun openWelcomeTokensDropDown(tokens: Int, levelColor: String)

    fun initRewardsNavBar()

    fun initGuestBar()

    fun refreshUserIconAndVipBadge(userImageUrl: String, vipBadgeState: VipBadgeStatus, showVipPopover: Boolean,
                                   vipBadgeImageUrl: String)

    fun showVipDropDown(vipBadgeImageUrl: String, vipBadgeText: String, isSessionStarted: Boolean, showVerySpecialEvent: Boolean)

    /** Whether the bar is on screen; the slot machine hides it. */
    fun isShown(): Boolean
}
