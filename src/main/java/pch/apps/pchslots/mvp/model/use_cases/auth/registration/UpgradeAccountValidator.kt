/*
 * The shared core of the Mini-Reg-Plus and full-registration upgrades. Each builds one with its
 * own checkAddress flag and passes its upgrade call as request. The flow gets an auth ticket for
 * the password, calls request with it, and validates the RegistrationResult. On a valid result it
 * re-authenticates and reloads the app data before emitting. An error in any step errors the whole
 * stream.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.UserRegistrationErrorHandlerService
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.ValidationResult
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationResult
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.model.UpgradeAccountResult
import rx.Observable

/**
 * The part the account upgrades share: the password is confirmed by signing in (an empty ticket
 * means a wrong password), the upgrade's answer is validated, and a valid upgrade refreshes the
 * session and the app data.
 */
internal class UpgradeAccountValidator(private val sessionService: SessionService,
                                       private val errorHandlerService: UserRegistrationErrorHandlerService,
                                       private val appDataService: AppDataService,
                                       private val checkAddress: Boolean) {

    /**
     * An empty ticket emits UpgradeAccountResult(false, false) and request is never called.
     * Otherwise the result carries passedValidation, true and the validation's error list.
     */
    fun upgrade(password: String, request: (authTicket: String) -> Observable<RegistrationResult>): Observable<UpgradeAccountResult> =
            sessionService.getAuthTicket(password).toObservable().flatMap { authTicket ->
                if (authTicket.isEmpty()) Observable.just(UpgradeAccountResult(false, false))
                else request(authTicket).flatMap { result ->
                    validate(result).flatMap { validation ->
                        val upgradeResult = UpgradeAccountResult(validation.passedValidation, true, validation.errorList)
                        val details = result.memberDetailResponse
                        // Re-authentication needs the member details. A valid answer without them
                        // is emitted as is, with no session or app data refresh.
                        if (validation.passedValidation && details != null) {
                            // Sign-in waits for the first LeanPlum refresh timeout and prefers the
                            // answer's new ticket, falling back to the one made from the password.
                            // The app data reload runs next, and its value is dropped in favour of
                            // upgradeResult.
                            appDataService.leanPlumVariableRefreshTimeOut.first().toSingle()
                                    .flatMap { timeout -> sessionService.authenticateUser(result.authTicket ?: authTicket, details, timeout, false) }
                                    .flatMap { appDataService.getAppLoadManager(true, false).first().toSingle() }
                                    .map { upgradeResult }
                                    .toObservable()
                        } else Observable.just(upgradeResult)
                    }
                }
            }

    /**
     * validationError wins, then an absence of responses means a pass. Otherwise the field
     * responses are checked against the app data's registration messages, or an empty map, with
     * this instance's checkAddress.
     */
    private fun validate(result: RegistrationResult): Observable<ValidationResult> {
        val validationError = result.validationError
        val validationResponses = result.memberDetailResponse?.validationResponses
        return when {
            validationError != null -> errorHandlerService.validateError(validationError)
            validationResponses == null -> Observable.just(ValidationResult(true))
            else -> appDataService.getAppLoadManager(false, false).first().flatMap { appLoadManager ->
                errorHandlerService.validateResponse(validationResponses,
                        appLoadManager.v26Config?.registrationErrorMessages ?: emptyMap(), checkAddress, false)
            }
        }
    }
}
