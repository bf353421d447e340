package pch.apps.pchslots.mvp.presenter.hamburger_menu

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.menu.FillHamburgerMenuUseCase
import pch.apps.pchslots.mvp.model.use_cases.menu.GetHamburgerMenuItemUseCase
import pch.apps.pchslots.mvp.model.use_cases.menu.HamburgerMenuItem
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.hamburger_menu.HamburgerMenuView
import pch.apps.pchslots.mvp.view.hamburger_menu.MenuConfig
import pch.apps.pchslots.utils.cons.Constants.ERRORS

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

import timber.log.Timber

/**
 * Implementation of the [HamburgerMenuPresenter] interface.
 */
class HamburgerMenuPresenterImpl(pathInterface: ActionPathHelper, val mLogService: LogService,
                                 val mFillHamburgerMenuUseCase: FillHamburgerMenuUseCase,
                                 val mGetHamburgerMenuItemUseCase: GetHamburgerMenuItemUseCase)
: RX1PresenterImpl<HamburgerMenuView>(pathInterface), HamburgerMenuPresenter {

    /**
     * Whether the menu has been initialized or not.
     */
    var menuInitialized: Boolean = false

    /**
     * Logs the label first, then asks the view to refresh; the view decides how to refresh.
     */
    override fun onTopButtonClicked(buttonLabel: String) {
        logHamburgerMenuItemClick(buttonLabel)
        view?.refreshMenu()
    }

    /**
     * Logs the click on a menu item.
     *
     * @param menuItemLabel The label of the menu item clicked.
     */
    fun logHamburgerMenuItemClick(menuItemLabel: String) {
        // Fire-and-forget: the mapped result is dropped, and the subscription is registered for
        // cleanup on detach.
        mLogService.onHamburgerMenuItemClick(menuItemLabel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete { true }
                .subscribe().also {
                    addDetachSubscription(it)
                }
    }

    /**
     * The flag is set before loading starts, so a second call while the first load is in flight
     * starts no duplicate request.
     */
    override fun initMenu() {
        // Check to see if we already initialized the menu
        if(!menuInitialized) {
            // Mark the menu as initialized
            menuInitialized = true
            // Load the menu
            val obsMenuConfig = mFillHamburgerMenuUseCase.menuContent.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // The error path clears the flag, so a later initMenu or onRefresh can retry after a
            // failed load.
            subscribeObservable(obsMenuConfig, Action1<MenuConfig> { config ->
                // Display the menu
                this@HamburgerMenuPresenterImpl.view?.showMenu(config)
            }, Action1<Throwable> { throwable ->
                // Unmark the menu so we can initialize it again
                menuInitialized = false
                // Show the error
                Timber.e(throwable, "There was a problem while initializing the hamburger menu!")
                this@HamburgerMenuPresenterImpl.view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
            })
        }
    }

    /**
     * The logged label is the item's title from the use case, not an argument, so a lookup failure
     * logs no click.
     */
    override fun executeMenuItem(menuItemId: Int) {
        // Try and get the menu item from the use case
        val obsMenuItem = mGetHamburgerMenuItemUseCase.getMenuItemById(menuItemId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        subscribeObservable(obsMenuItem, Action1<HamburgerMenuItem> { hamburgerMenuItem ->
            logHamburgerMenuItemClick(hamburgerMenuItem.title)
            // Execute the action
            view?.performMenuAction(hamburgerMenuItem.action)
        }, Action1<Throwable> { throwable ->
            // Show the error
            Timber.e(throwable, "There was a problem while executing a hamburger menu item action. " +
                    "Hamburger menu item ID: %s!", menuItemId)
            view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
        })
    }

    /**
     * Unlike the top and bottom buttons, this click is not logged, and the label is unused.
     */
    override fun onSideButtonClicked(buttonLabel: String) {
        view?.openMenu()
    }

    override fun onBottomButtonClicked(buttonLabel: String) {
        logHamburgerMenuItemClick(buttonLabel)
        view?.hideMenu()
    }

    /**
     * Before a successful init, a refresh falls back to initMenu so the flag is managed in one
     * place.
     */
    override fun onRefresh() {
        if(!menuInitialized) {
            // Initialize the menu
            initMenu()
        } else {
            // Update the menu only
            val obsMenuConfig = mFillHamburgerMenuUseCase.menuContent.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // Unlike initMenu, a failed refresh leaves menuInitialized true, so later refreshes
            // keep taking this branch.
            subscribeObservable(obsMenuConfig, Action1<MenuConfig> { config ->
                // Display the menu
                this@HamburgerMenuPresenterImpl.view?.showMenu(config)
            }, Action1<Throwable> { throwable ->
                // Show the error
                Timber.e(throwable, "There was a problem while refreshing the hamburger menu!")
                this@HamburgerMenuPresenterImpl.view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
            })
        }
    }

}
