/*
 * The flatMap step after RegistrationService.registerMiniRegPlusUser. It turns the
 * RegistrationResult into a ValidationResult, then flatMaps that into a MiniRegPlusRegisterMapper
 * built from this callback and the original result. It reaches the error handler and the app data
 * service through MiniRegPlusUseCaseImpl's public properties.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.ValidationResult
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationResult
import rx.Observable
import rx.functions.Func1

/**
 * Validates a registration answer (a refusal, or the field validations with the app data's error
 * texts) and hands it to [MiniRegPlusRegisterMapper].
 */
class MiniRegPlusRegisterCallback(val useCase: MiniRegPlusUseCaseImpl) : Func1<RegistrationResult, Observable<out MiniRegPlusResult>> {

    override fun call(registrationResult: RegistrationResult): Observable<out MiniRegPlusResult> =
            validate(registrationResult).flatMap(MiniRegPlusRegisterMapper(this, registrationResult))

    /**
     * A validationError takes precedence over field responses. With neither, the result passes as
     * ValidationResult(true). Only the field case reads app data: it takes the first
     * AppLoadManager and uses an empty message map when the config or its messages are missing.
     */
    private fun validate(result: RegistrationResult): Observable<ValidationResult> {
        val validationError = result.validationError
        val validationResponses = result.memberDetailResponse?.validationResponses
        return when {
            validationError != null -> useCase.errorHandlerService.validateError(validationError)
            validationResponses == null -> Observable.just(ValidationResult(true))
            else -> useCase.appDataService.getAppLoadManager(false, false).first().flatMap { appLoadManager ->
                useCase.errorHandlerService.validateResponse(validationResponses,
                        appLoadManager.v26Config?.registrationErrorMessages ?: emptyMap(), false, true)
            }
        }
    }
}
