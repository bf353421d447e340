/*
 * Declares the home screen presenter contract: loading and refreshing content, swipe refresh, tab
 * selection, and switching home states with animation, force and login-check options.
 */
package pch.apps.pchslots.mvp.presenter.home

import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.home.HomeView

interface HomePresenter : Presenter<HomeView> {
    fun loadContent()
    fun refreshContent()
    fun setSelectedTab(navigationState: Int, isAnimationEnabled: Boolean)
    fun onSwipeRefresh()
    fun showHomeState(homeState: Int, restartAnimation: Boolean, force: Boolean, checkLogin: Boolean)
}
