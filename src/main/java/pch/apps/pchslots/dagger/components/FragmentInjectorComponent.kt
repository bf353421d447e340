/*
 * Declares the fragment-level component, obtained from
 * ActivityInjectorComponent.getFragmentInjector(). It offers one inject method per fragment type,
 * covering the home screen, the slot machine, the sweepstakes wall and full-screen sweep, and the
 * config launcher menus. It also covers the tiles subscreen and the drop-down panels for rewards,
 * tokens, user level, level-up, VIP and welcome tokens. Views inside fragments are injected one
 * level further down, through getFragmentViewInjector().
 */
package pch.apps.pchslots.dagger.components

import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.ui.config_launcher.ConfigLauncherMainMenuFragment
import pch.apps.pchslots.ui.config_launcher.ConfigLauncherScenarioDetailFragment
import pch.apps.pchslots.ui.drop_down.RewardedVideoTokenAwardFragment
import pch.apps.pchslots.ui.drop_down.RewardsDropDownFragment
import pch.apps.pchslots.ui.drop_down.TokenAwardedFragment
import pch.apps.pchslots.ui.drop_down.TokensStatusDropDownFragment
import pch.apps.pchslots.ui.drop_down.UserLevelDropDownFragment
import pch.apps.pchslots.ui.drop_down.WelcomeTokensDropDownFragment
import pch.apps.pchslots.ui.drop_down.level_up.UserLevelUpDropDownFragment
import pch.apps.pchslots.ui.drop_down.vip.VipStatusFragment
import pch.apps.pchslots.ui.home.HomeFragment
import pch.apps.pchslots.ui.slot_machine.SlotMachineFragment
import pch.apps.pchslots.ui.sweeps.FullScreenSweepFragment
import pch.apps.pchslots.ui.sweeps.SweepstakesWallFragment
import pch.apps.pchslots.ui.tiles_subscreen.TilesSubscreenFragment
import pch.apps.pchslots.ui.unrecognized.UnrecognizedFragment

interface FragmentInjectorComponent : BaseComponent {
    /**
     * Redeclared from BaseComponent with FragmentViewInjectorComponent as its type. This completes
     * the chain from activity component to fragment component to fragment-view component.
     */
    override fun getFragmentViewInjector(): FragmentViewInjectorComponent

    //Injections:
    fun injectRewardsDropDownFragment(_fragment: RewardsDropDownFragment)
    /**
     * Every method takes a fragment that already exists and returns nothing. None accepts a
     * supertype, so a new fragment type that needs dependencies must get its own method here.
     */
    fun injectFullScreenSweepFragment(_fragment: FullScreenSweepFragment)
    fun injectHomeFragment(_fragment: HomeFragment)
    fun injectTilesSubscreenFragment(_fragment: TilesSubscreenFragment)
    fun injectUnrecognizedFragment(_fragment: UnrecognizedFragment)
    fun injectVipStatusFragment(_fragment: VipStatusFragment)
    fun injectSweepstakesWallFragment(_fragment: SweepstakesWallFragment)
    fun injectUserLevelDropDownFragment(_fragment: UserLevelDropDownFragment)
    fun injectRewardedVideoTokenAwardFragment(_fragment: RewardedVideoTokenAwardFragment)
    fun injectConfigLauncherMainMenuFragment(_fragment: ConfigLauncherMainMenuFragment)
    fun injectConfigLauncherScenarioDetailFragment(_fragment: ConfigLauncherScenarioDetailFragment)
    fun injectTokensStatusDropDownFragment(_fragment: TokensStatusDropDownFragment)
    fun injectWelcomeTokensDropDownFragment(_fragment: WelcomeTokensDropDownFragment)
    fun injectSlotMachineFragment(_fragment: SlotMachineFragment)
    fun injectUserLevelUpDropDownFragment(_fragment: UserLevelUpDropDownFragment)
    fun injectTokenAwardedFragment(_fragment: TokenAwardedFragment)
}
