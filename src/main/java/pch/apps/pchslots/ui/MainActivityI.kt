/*
 * Contract of the main screen for other code. It covers showing and removing fragments with enter
 * and exit animation ids, controlling the header black bar and the nav bar, tracking a pending
 * slots game, and nested back-press listener types and state enums.
 */
package pch.apps.pchslots.ui

import android.os.Bundle
import pch.apps.pchslots.ui.drop_down.TokenAwardedFragment

interface MainActivityI {

    enum class MainActivityEvents {
        ON_BACK_PRESS, BEFORE_BACK_PRESS
    }

    /**
     * With this listener, a back press can be enabled or disabled, consumed, announced or checked
     * for being pending. Before-back-press listeners are registered through it.
     */
    interface MainActivityEventListener {

        fun setBackPressEnabled(enabled: Boolean)

        fun consumeBackPress(): Boolean
        fun notifyBackPress()

        fun hasPendingBackPress(): Boolean
        fun addBeforeBackPressListener(listener: MainActivityBeforeBackPressListener)
    }

    interface MainActivityBeforeBackPressListener {
        /**
         * Called when the work before a back press finishes. The flag says whether the action
         * helper is skipped.
         */
        fun onBeforeBackPressFinished(skipActionHelper: Boolean)
    }

    enum class HomeStates {
        LOADED_HOME,
        RECOVER_PASSWORD,
        NO_SUBSCREEN;
    }


    fun isTherePendingSlotsGame(): Boolean
    fun insertFullScreenSweepFragment(game: Bundle)
    fun removeFullScreenSweepFragment(enterAnimation: Int, exitAnimation: Int)
    fun removeSweepsWallFragment(enterAnimation: Int, exitAnimation: Int)
    /**
     * launchSettings may be null.
     */
    fun removeSlotFragment(enterAnim: Int, exitAnim: Int, launchSettings: Bundle?)
    fun isFragmentByTagVisible(tag: String): Boolean
    fun deactivatePendingSlotsGame()
    /**
     * The amount is a Long. animListener receives the animation events of the token-awarded
     * fragment.
     */
    fun loadTokenAwardFragment(tokenAwardAmount: Long, tokensWinFlow: Bundle, animListener: TokenAwardedFragment.AnimationListener)

    fun setTournamentBlackBarInHeader(dialogTitle: String, dialogSubTitle: String)
    fun setSweepsWallBlackInHeader()
    fun refreshBlackBarInHeader(fragmentTag: String?)
    fun enableGoToSweepstakesWall(fill: Boolean)
    fun hideNavBar()
    fun showNavBar()
}
