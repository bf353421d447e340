package pch.apps.pchslots.mvp.presenter.authentication

import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.authentication.MiniRegPlusView

/**
 * Handle the presenter layer of the mini registration plus flow.
 */
interface MiniRegPlusPresenter : Presenter<MiniRegPlusView> {

    /**
     * Performs the initial mini registration phase 1 using the supplied
     * @param immediate whether a success is handed on at once (else after a short pause)
     * @param firstName field
     * @param lastName field
     * @param email field
     * @param password in plane text format (MRP)
     * @param confirmEmail field, compared with email once the server asks to confirm it
     * to check session and cache them if valid for later use in full reg.
     */
    fun submitMiniReg(immediate: Boolean,
                      firstName: String,
                      lastName: String,
                      email: String,
                      password: String,
                      confirmEmail: String)

    /**
     * Skip the mini registration plus, save that skip action in preferences
     * and show button hint to proceed.
     */
    fun skipRegistration()

    /**
     * Track the user click events to the MRP action when a registration event for whatever reason
     */
    fun trackRegistrationEvent(registrationEvent: String, source: RegistrationEventsUseCase.EventSource?)

}
