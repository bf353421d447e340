/*
 * Full-registration view: combines the base View with the shared auth-form calls, is initialized
 * from InitFullRegUpgradeData, and reports its registration event source.
 */
package pch.apps.pchslots.mvp.view.authentication

import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.model.InitFullRegUpgradeData
import pch.apps.pchslots.mvp.view.View

interface FullRegistrationView: View, BaseAuthenticationView{
    fun initView(initLogicData: InitFullRegUpgradeData)

    fun getEventSource(): RegistrationEventsUseCase.EventSource
}
