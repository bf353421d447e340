/*
 * Runs the full-registration upgrade through an UpgradeAccountValidator with checkAddress true. It
 * passes formData as given, even null, to RegistrationService.upgradeToFullReg. The cached user
 * type is read before the upgrade starts, so the silver check sees the type the user had before
 * upgrading.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.UserRegistrationErrorHandlerService
import pch.apps.pchslots.mvp.model.services.authenticate.model.FullRegFormData
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.model.UpgradeAccountResult
import rx.Observable

class UpgradeToFullRegUseCaseImpl(private val sessionService: SessionService,
                                  private val registrationService: RegistrationService,
                                  errorHandlerService: UserRegistrationErrorHandlerService,
                                  appDataService: AppDataService,
                                  private val logService: LogService) : UpgradeToFullRegUseCase {

    /**
     * Built once with checkAddress true, which is the only difference from the Mini-Reg-Plus
     * upgrade's validator.
     */
    private val validator = UpgradeAccountValidator(sessionService, errorHandlerService, appDataService, true)

    /** A silver user (full registration without password) who upgrades is logged as such. */
    override fun upgrade(formData: FullRegFormData?, password: String): Observable<UpgradeAccountResult> =
            sessionService.userTypeCached.toObservable().flatMap { userType ->
                validator.upgrade(password) { authTicket -> registrationService.upgradeToFullReg(formData, authTicket) }
                        .flatMap { result ->
                            if (result.isSuccessful && userType == UserTypePermission.FULL_REG_SILVER)
                                // The result is emitted only after onUpgradeSilverSuccess
                                // completes; if that logging fails, this stream fails even though
                                // the upgrade succeeded. Example: a successful FULL_REG_SILVER
                                // upgrade logs, then emits. A failed upgrade, or any other user
                                // type, emits at once.
                                logService.onUpgradeSilverSuccess().andThen(Observable.just(result))
                            else Observable.just(result)
                        }
            }
}
