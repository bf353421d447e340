/*
 * Runs a registration form that switches between sign-up, email-confirmation and password re-entry
 * modes. In sign-up or re-entry mode, a submit calls the register use case on an io thread, can
 * hold a successful result back three seconds, and delivers it on the main thread. Failures become
 * per-field errors plus handling for the first special case in the list. A special case asking for
 * email verification stores a reference code and moves to confirmation mode, where the next submit
 * checks the typed emails against the last registered one.
 */
package pch.apps.pchslots.mvp.presenter.authentication

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import hu.akarnokd.rxjava.interop.RxJavaInterop

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.Error
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.SpecialCaseDataTypes
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.SpecialCaseTypes
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.MiniRegPlusUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.VerificationPstsupTriesUseCase
import pch.apps.pchslots.mvp.presenter.base.Rx2PresenterImpl
import pch.apps.pchslots.mvp.view.authentication.FormError
import pch.apps.pchslots.mvp.view.authentication.MiniRegPlusView
import pch.apps.pchslots.persistence.dao.authenticate.exception.IPBlockedUserException
import pch.apps.pchslots.ui.authentication.MiniRegPlusFormView
import pch.apps.pchslots.ui.authentication.MiniRegPlusFormView.MiniRegPlusFormMode
import pch.apps.pchslots.utils.cons.Constants

import rx.Observable
import rx.schedulers.Schedulers

import timber.log.Timber

class MiniRegPlusPresenterImpl(pathInterface: ActionPathHelper, miniRegUserCase: MiniRegPlusUseCase, verificationPstsupTriesUseCase: VerificationPstsupTriesUseCase, registrationEventsUseCase: RegistrationEventsUseCase) : Rx2PresenterImpl<MiniRegPlusView>(pathInterface), MiniRegPlusPresenter, OnRegistrationEvent {

    private val registerUseCase = miniRegUserCase
    private val verificationTriesUseCase = verificationPstsupTriesUseCase
    private val registrationEventsUseCase = registrationEventsUseCase
    /**
     * Only processRegistrationError and the CONFIRM_EMAIL branch of submitMiniReg change this, so
     * it decides what the next submit does.
     */
    private var formMode = MiniRegPlusFormView.MiniRegPlusFormMode.SIGN_UP
    /**
     * Set only by the email-verification special case, in the same step that moves formMode to
     * CONFIRM_EMAIL, so the CONFIRM_EMAIL branch can read it with !!.
     */
    private var referenceCode: String? = null
    /**
     * The email from the last sign-up or re-entry submit, used later to check the confirmation
     * input.
     */
    private var email: String? = null

    override fun submitMiniReg(immediate: Boolean, firstName: String, lastName: String, email: String, password: String, confirmEmail: String) {
        when (formMode) {
            MiniRegPlusFormMode.SIGN_UP, MiniRegPlusFormMode.REENTER_PASSWORD -> {
                // Stored before the call is made, so it holds this address even if registration
                // fails with the verification special case.
                this.email = email
                val register = registerUseCase.register(firstName, lastName, email, password)
                        .flatMap { result ->
                            when {
                                result.isSuccessful -> {
                                    // A successful result counts as a completed registration only
                                    // for a new account; otherwise it is tracked as a sign-in.
                                    val event = if (result.isNewAccount) "MiniRegPlus_Complete" else "SignIn_Success"
                                    trackRegistrationEvent(event, view?.getEventSource())
                                    // Unless asked for an immediate result, hand the result on after a short pause
                                    when {
                                        immediate -> Observable.just(result)
                                        else -> Observable.timer(3000L, TimeUnit.MILLISECONDS, Schedulers.computation()).map { result }
                                    }

                                }
                                else -> Observable.just(result)
                            }
                        }

                // The use case returns an RxJava 1 observable, which is converted to v2 so
                // subscribeObservableConsumers can manage the subscription.
                val sub = RxJavaInterop.toV2Observable(register)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                // The dialog is hidden again by the result handler or by onRegistrationError.
                view?.showProgressDialog(true)
                this.subscribeObservableConsumers(sub, { result ->
                    if (!isViewAttached()) {
                        return@subscribeObservableConsumers
                    }
                    view?.showProgressDialog(false)

                    if (result.isSuccessful) {
                        view?.onRegistrationSuccess()
                    } else {
                        // An unsuccessful result is assumed to carry a non-null error list.
                        processRegistrationError(result.errors!!)
                    }

                }, { throwable ->
                    onRegistrationError(throwable)
                })
            }
            MiniRegPlusFormMode.CONFIRM_EMAIL -> {
                if (email == confirmEmail) {
                    if (email == this.email) {
                        view?.showVerifyEmailDialog(referenceCode!!)
                    } else {
                        view?.setMode(MiniRegPlusFormMode.REENTER_PASSWORD)
                        this.formMode = MiniRegPlusFormMode.REENTER_PASSWORD
                    }
                }
            }
        }
    }

    private fun processRegistrationError(errors: List<Error>) {
        // Only errors with both a field code and a non-empty message reach the form.
        errors.filter { it.fieldCode != null && !it.errorMessage.isNullOrEmpty() }
                .forEach { error ->
                    view?.onFormError(FormError(error.fieldCode!!, error.errorMessage!!, error.genericSuggestions))
                }

        // Only the first error with a special case is acted on; types not listed fall to the
        // general error.
        errors.firstOrNull { it.specialCase != null }?.let { error ->
            when (error.specialCase) {
                SpecialCaseTypes.REQUIRE_EMAIL_VERIFICATION_PSTSUP -> {
                    val newFormMode = MiniRegPlusFormMode.CONFIRM_EMAIL
                    view?.setMode(newFormMode)

                    // The reference code is taken from the special-case data map and cast to
                    // String.
                    referenceCode = error.specialCaseData!![SpecialCaseDataTypes.REF_CODE_EMAIL_VERIFICATION_PSTSUP] as String
                    formMode = newFormMode
                    trackRegistrationEvent("EmailVerify_Shown", null)
                }
                SpecialCaseTypes.SILVER_REG_USER_EXISTS -> view?.onSilverRegUserDetected()
                SpecialCaseTypes.REG_EXCLUDED_REG, SpecialCaseTypes.REG_EXISTS_EXCEPTION -> view?.moveToSignIn()
                SpecialCaseTypes.REG_SUSPICIOUS_EXCEPTION -> view?.onSuspiciousEmail()
                SpecialCaseTypes.IP_BLOCK_EXCEPTION -> view?.showError(Constants.ERRORS.IP_BLOCK.value)
                else -> view?.showError(Constants.ERRORS.UNKNOWN_GENERAL_ERROR.value)
            }
        }
    }

    /**
     * The view only reacts when the try limit has been reached; a false result leaves the screen
     * as it is.
     */
    override fun skipRegistration() {
        val obs = RxJavaInterop.toV2Observable(verificationTriesUseCase.hasReachedNumberOfTries())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribeObservableConsumers(obs, { isBanned ->
            if (isViewAttached()) {
                if (isBanned) {
                    view?.onPSTSUPLimitReached()
                }
            }
        }, { error ->
            onRegistrationError(error)
        })
    }

    override fun trackRegistrationEvent(registrationEvent: String, source: RegistrationEventsUseCase.EventSource?) {
        // Passes the use case and this presenter to the shared handler from OnRegistrationEvent.
        onRegistrationEvent(registrationEvent, source, registrationEventsUseCase, this)
    }

    /**
     * Always logs the error, but only touches the view while it is attached. An IP-block exception
     * gets a critical error instead of the generic one.
     */
    private fun onRegistrationError(e: Throwable) {
        Timber.e(e, "There was an unexpected error while registering the MiniRegPlus account")
        if (isViewAttached()) {
            view?.showProgressDialog(false)
            if (e is IPBlockedUserException) {
                view?.showCriticalError(Constants.ERRORS.IP_BLOCK.value)
            } else {
                view?.showError(Constants.ERRORS.UNKNOWN_ERROR.value)
            }
        }
    }
}
