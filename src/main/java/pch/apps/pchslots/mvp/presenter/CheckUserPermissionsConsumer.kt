/*
 * Decides what follows a user permission check. If permissions are already granted, the
 * presenter's flow continues with status 3. Otherwise the required permission is saved as the
 * presenter's pendingUserType and an upgrade dialog opens. Guests get the registration dialog;
 * signed users get the signed user upgrade form.
 */
package pch.apps.pchslots.mvp.presenter

import io.reactivex.functions.Consumer
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.presenter.MainPresenterImpl.CheckUserPermissionsActionHolder
import timber.log.Timber

class CheckUserPermissionsConsumer(
    private val presenter: MainPresenterImpl,
    private val permission: UserTypePermission
) : Consumer<CheckUserPermissionsActionHolder> {
    override fun accept(holder: CheckUserPermissionsActionHolder) {
        if (holder.permissionsGranted) {
            Timber.d(
                "Permissions has already been granted. Continue with the next action of the content path"
            )
            presenter.updateStatusAndExecute(3)
        } else {
            // Identity comparison against the GUEST constant picks the dialog; any other current
            // type, signed or not, takes the upgrade form branch.
            if (holder.currentUserType === UserTypePermission.GUEST) {
                Timber.d(
                    "Permissions has not been granted yet. Show registration dialog. Sign in and Sign up enabled"
                )
                // Both denied branches record the required permission on the presenter before the
                // dialog opens; the granted branch leaves it untouched.
                presenter.pendingUserType = permission
                presenter.view?.showUpgradeUserDialog(
                    holder.currentUserType,
                    permission,
                    false, false, true, RegistrationEventsUseCase.EventSource.ACTION
                )
            } else {
                Timber.d(
                    "Permissions has not been granted yet, although user is already signed. Show upgrade form"
                )
                presenter.pendingUserType = permission
                // The fourth argument is true when the target is MINI_REG_PLUS, or when a MINI_REG
                // user needs FULL_REG_GOLD, since && binds tighter than ||. E.g. MINI_REG asking
                // for FULL_REG_GOLD gives true, while any other current type asking for
                // FULL_REG_GOLD gives false.
                presenter.view?.showUpgradeSignedUserDialog(
                    holder.currentUserType,
                    permission,
                    false,
                    permission === UserTypePermission.MINI_REG_PLUS
                            || holder.currentUserType === UserTypePermission.MINI_REG
                            && permission === UserTypePermission.FULL_REG_GOLD,
                    false,
                    null, RegistrationEventsUseCase.EventSource.ACTION
                )
            }
        }
    }
}
