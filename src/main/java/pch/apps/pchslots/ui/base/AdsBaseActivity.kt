/*
 * Sends an upgrade request to one of two presenter-view dialogs, chosen by the user's current
 * permission. Guests get the general upgrade dialog, which honours showSignInFirst. Everyone else
 * gets the signed-user dialog, which ignores it. Both dialogs get the target permission, the
 * ad-settings flag and the event source.
 */
package pch.apps.pchslots.ui.base

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.view.MainActivityView

/**
 * Base of the main screen: asks for a registration upgrade, through the sign-up screens for a guest
 * and through the signed-user upgrade for a registered user.
 */
abstract class AdsBaseActivity<V : MainActivityView> : BaseActivity<V>() {

    fun requestUserUpgrade(currentPermission: UserTypePermission, permission: UserTypePermission,
                           showSignInFirst: Boolean, showAdSettings: Boolean,
                           source: RegistrationEventsUseCase.EventSource) {
        if (currentPermission == UserTypePermission.GUEST) {
            getPresenterView().showUpgradeUserDialog(currentPermission, permission, showSignInFirst, false, showAdSettings, source)
        } else {
            getPresenterView().showUpgradeSignedUserDialog(currentPermission, permission, false, showAdSettings, false, "", source)
        }
    }
}
