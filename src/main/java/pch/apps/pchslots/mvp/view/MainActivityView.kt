/*
 * Calls a presenter makes on the main activity: app start-up and home navigation, toolbar and
 * header refresh, dialogs for upgrades, promos, email verification, password setup and forced app
 * upgrade, and overlays such as the black mask and progress bar. It also answers which screen is
 * on top.
 */
package pch.apps.pchslots.mvp.view

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26.UpgradeLogic
import pch.apps.pchslots.ui.MainActivityI
import pch.apps.pchslots.ui.authentication.SetPasswordDialog

interface MainActivityView : View {
    fun initApp()
    fun afterLogOut()
    /**
     * The state may be null.
     */
    fun refreshToolBar(state: MainActivityI.HomeStates?)
    fun closeHamburgerMenu()
    fun updateBaseHeaderUrls(topUrl: String, leftUrl: String,  rightUrl: String)
    /**
     * Upgrade dialog for a change from oldRole to newRole; source names the registration event
     * that led to it.
     */
    fun showUpgradeUserDialog(oldRole: UserTypePermission, newRole: UserTypePermission,
                              showStandardUpgradeMessage: Boolean, hijackRegError: Boolean,
                              upgradedForInstantPlay: Boolean, source: RegistrationEventsUseCase.EventSource)

    /**
     * Takes the same inputs as showUpgradeUserDialog plus an email, which may be null.
     */
    fun showUpgradeSignedUserDialog(oldRole: UserTypePermission, newRole: UserTypePermission,
                                    showStandardUpgradeMessage: Boolean, hijackRegError: Boolean,
                                    upgradedForInstantPlay: Boolean, email: String?, source: RegistrationEventsUseCase.EventSource)

    /**
     * Counterpart of showBlackMask below.
     */
    fun dismissBlackMask()
    fun onDeepLinkingHandled()

    fun showBlackMask()

    fun showVerifyEmailSuccessDialog(email: String)
    fun showVerifyEmailFailedDialog()
    fun launchUrl(url: String)

    fun showPromoDialog(imageUrl: String?, title: String?, description: String?, buttonText: String?)

    /**
     * Paired with dismissProgressBar.
     */
    fun showProgressBar()
    fun dismissProgressBar()
    fun refreshHome()
    fun showCriticalError(errorResId: Int)
    fun launchSetPasswordDialog(isSignUp: Boolean, passwordType: SetPasswordDialog.Types, email: String?, token: String?)
    /**
     * upgradeLogic may be null, and isMandatory is passed separately from it.
     */
    fun showAppForceUpgradeDialog(isMandatory: Boolean, upgradeLogic: UpgradeLogic?)
    fun goHomeOnLogIn()
    fun goHome()
    fun showRewardedVideoTokenAwardFragment(bodyText: String, buttonText: String, iconUrl: String)
    fun showSweepsWall(sweepsWallUrl: String?)

    /** Whether the slot machine is the screen on top. */
    fun isSlotsMachineTopLayerVisible(): Boolean

    /** Leaves the in-app web game (Spectrum) and its screens. */
    fun closeSpectrum()
}
