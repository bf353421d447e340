/*
 * View contract that adds to the base authentication view a setter for the account email and the
 * event source used for tracking.
 */
package pch.apps.pchslots.mvp.view.authentication

import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.view.View

/**
 * Form that upgrades a signed user to Mini Reg Plus; the email of the account is shown, not typed.
 */
interface MiniRegPlusUpgradeView : View, BaseAuthenticationView {

    fun setEmail(email: String)

    fun getEventSource(): RegistrationEventsUseCase.EventSource
}
