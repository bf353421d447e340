package pch.apps.pchslots.mvp.presenter.authentication

import pch.apps.pchslots.mvp.model.services.authenticate.model.FullRegFormData
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.authentication.FullRegistrationView

/**
 * Handle the presenter layer of the full registration flow.
 */
interface FullRegistrationPresenter : Presenter<FullRegistrationView> {

    /**
     * Submit the form data as a model and check for validation
     * @param fromDialog check if this update comes from inside the dialog
     * view to auto submit to the backend once we have the users password
     */
    fun submitFormData(fromDialog: Boolean, formData: FullRegFormData)

    /**
     * Track the user click events to the FullReg action when a registration event for whatever reason
     */
    fun trackRegistrationEvent(registrationEvent: String, source: RegistrationEventsUseCase.EventSource?)

    /**
     * Load the init data ([InitFullRegUpgradeData]) for the pre-populated fields
     * if any and passes them to the view to initialize it.
     */
    fun loadInitData(password: String?)

    /**
     * Upgrade the account to FullReg using the cached form data and the supplied [password]
     */
    fun upgradeAccount(password: String)
}
