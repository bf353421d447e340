/*
 * Declares what a presenter bound to MainActivityView must provide on top of Presenter: screen
 * start and refresh, dialogs, navigation, deep links and app actions, pausing and resuming the
 * game session, loading and black-mask indicators, and forwarding of activity results. Of its
 * methods, only getAdConfiguration and isTherePendingSlotsGame return a value; all others are
 * commands.
 */
package pch.apps.pchslots.mvp.presenter

import android.net.Uri
import android.os.Bundle
import pch.apps.pchslots.eventbus.ViewTransitionEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.model.AdConfiguration
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.MainActivityView
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action

interface MainPresenter : Presenter<MainActivityView> {

    fun onScreenStarted()

    fun dismissDialogs()

    fun onCheckUserPermissionsAction(permission: UserTypePermission)

    fun refreshMainScreen()

    fun openLobby()

    fun showPromptDialog(title: String, message: String)

    fun showInfoDialog(title: String, message: String)

    fun showErrorDialog(title: String, message: String)

    /**
     * Unlike the other three dialog methods, this one also takes the button's label from the
     * caller.
     */
    fun showMessageDialog(title: String, message: String, buttonText: String)

    fun handleDeepLink(deepLinkUri: Uri)

    fun resumeGameSession()

    fun pauseGameSession()

    fun clearState()

    fun showSplashScreen()

    fun setBlackMaskState(state: ViewTransitionEventBus.BlackMaskState)

    fun getAdConfiguration(): AdConfiguration

    fun handleAppAction(action: Action)

    fun showLoadingIndicator()

    fun hideLoadingIndicator()

    /**
     * Returns a Boolean, so callers can check for a pending slots game before deactivating it.
     */
    fun isTherePendingSlotsGame(): Boolean

    fun deactivatePendingSlotsGame()

    fun navigateBack()

    fun navigateToHome()

    fun openExternalUri(uri: Uri)

    fun updateBottomBarState(forceShowBottomBar: Boolean, forceUseNavigateBackInBottomBar: Boolean)

    /**
     * The data bundle is nullable, so implementations must accept a result that carries no data.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Bundle?)

    /** A button of the upgrade dialog: the forced dialog's one and the optional one's first open the store. */
    fun onUpgradeDialogButtonClicked(forceUpgrade: Boolean, buttonIndex: Int)
}
