/*
 * Turns a validation result into a MiniRegPlusResult and, when validation passed, switches the
 * session to the account that was just registered. If a session is active, it is logged out and
 * the cloud variables cache is cleared. The chain then reads the Leanplum refresh timeout,
 * authenticates with the registration's ticket and member details, reloads app-load data, and maps
 * to the final result. Each step starts only after the previous one emits.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import hu.akarnokd.rxjava.interop.RxJavaInterop

import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.ValidationResult
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.services.authenticate.registration.RegistrationResult
import rx.Observable
import rx.Single
import rx.functions.Func1

class MiniRegPlusRegisterMapper(
    private val register: MiniRegPlusRegisterCallback,
    private val registrationResult: RegistrationResult
) : Func1<ValidationResult, Observable<out MiniRegPlusResult>> {

    override fun call(result: ValidationResult): Observable<out MiniRegPlusResult> {
        val r = registrationResult.memberDetailResponse
            ?.memberDetailStatusResponse
            ?.memberDetailResponse
            ?.regLevel
        // Any registration level other than FULL_REG_GOLD, as mapped by fromAction, marks the
        // account as new.
        val isNewAccount = (UserTypePermission.fromAction(r) != UserTypePermission.FULL_REG_GOLD)
        val wrappedResult = MiniRegPlusResult(result.passedValidation, isNewAccount, result.errorList)
        return if (wrappedResult.isSuccessful) {
            register.useCase.sessionService.isSessionActive()
                .flatMap { isLoggedIn: Boolean ->
                    // End the existing session before authenticating the registered account
                    if (isLoggedIn) {
                        return@flatMap register.useCase.sessionService.logOut()
                            .andThen(RxJavaInterop.toV1Completable(register.useCase.cloudVariablesDao.clearCache()))
                            .toSingle(LogOutSessionMapper(isLoggedIn))
                    }
                    Single.just(isLoggedIn)
                }.flatMap { register.useCase.appDataService.leanPlumVariableRefreshTimeOut.first().toSingle() }
                .flatMap { leanplumTimeout ->
                    register.useCase.sessionService.authenticateUser(
                        registrationResult.authTicket!!,
                        registrationResult.memberDetailResponse!!,
                        leanplumTimeout,
                        true
                    )
                }
                .flatMap { register.useCase.appDataService.getAppLoadManager(true, false).first().toSingle() }
                .map(MiniRegPlusResultWrapper(wrappedResult))
                .toObservable()
        } else {
            // Failed validation skips all session work and emits the wrapped result with its error
            // list.
            Observable.just(wrappedResult)
        }
    }
}
