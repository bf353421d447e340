/*
 * View contract for the MiniRegPlus form: it reports its event source, switches form mode, and
 * shows progress, email-verification and error states. It is also told of registration outcomes
 * such as success, a detected silver-registered user or a suspicious email.
 */
package pch.apps.pchslots.mvp.view.authentication

import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.view.View
import pch.apps.pchslots.ui.authentication.MiniRegPlusFormView

interface MiniRegPlusView : View {
    fun getEventSource(): RegistrationEventsUseCase.EventSource

    fun showProgressDialog(show: Boolean)

    fun setMode(mode: MiniRegPlusFormView.MiniRegPlusFormMode)

    fun moveToSignIn()

    fun showVerifyEmailDialog(email: String)

    fun onRegistrationSuccess()

    fun onPSTSUPLimitReached()

    fun onSilverRegUserDetected()

    fun onSuspiciousEmail()

    fun onFormError(error: FormError)

    fun showCriticalError(errorResID: Int)
}
