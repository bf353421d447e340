package pch.apps.pchslots.mvp.presenter.hamburger_menu

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.hamburger_menu.HamburgerMenuView

/**
 * Interface for the Hamburger Menu Presenter.
 */
interface HamburgerMenuPresenter : Presenter<HamburgerMenuView> {

    /**
     * Executed when the top button is clicked.
     *
     * @param buttonLabel The label of the button clicked.
     */
    fun onTopButtonClicked(buttonLabel: String)

    /**
     * Initializes the main menu.
     */
    fun initMenu()

    /**
     * Executes a menu item.
     *
     * @param menuItemId The ID of the menu item to execute.
     */
    fun executeMenuItem(menuItemId: Int)

    /**
     * Executed when the side button is clicked.
     *
     * @param buttonLabel The label of the button clicked.
     */
    fun onSideButtonClicked(buttonLabel: String)

    /**
     * Executed when an item from the bottom button bar is clicked.
     *
     * @param buttonLabel The label of the item clicked.
     */
    fun onBottomButtonClicked(buttonLabel: String)

    /**
     * Executes a refresh on the hamburger menu.
     */
    fun onRefresh()

}
