/*
 * Runs the upgrade of a Mini Reg account to Mini Reg Plus. init loads the user's email from the
 * plain credentials and puts it in the view. upgradeAccount stores the email and username and
 * either asks for a password or reuses a cached one, while applyPromoCode stores the password.
 * Both paths end in tryUpgrade, which runs the use case on the io scheduler and handles its result
 * on the main thread. The three nullable fields are shared state: an upgrade starts only once all
 * three are non-empty, and a rejected password is cleared so the next attempt prompts again.
 */
package pch.apps.pchslots.mvp.presenter.authentication

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import hu.akarnokd.rxjava.interop.RxJavaInterop
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.UpgradeToMiniRegPlusUseCase
import pch.apps.pchslots.mvp.presenter.base.Rx2PresenterImpl
import pch.apps.pchslots.mvp.view.authentication.FormError
import pch.apps.pchslots.mvp.view.authentication.MiniRegPlusUpgradeView
import pch.apps.pchslots.utils.cons.Constants.ERRORS
import timber.log.Timber

class MiniRegPlusUpgradePresenterImpl(actionPathHelper: ActionPathHelper,
                                      private val sessionService: SessionService,
                                      private val upgradeUseCase: UpgradeToMiniRegPlusUseCase,
                                      private val registrationEventsUseCase: RegistrationEventsUseCase)
    : Rx2PresenterImpl<MiniRegPlusUpgradeView>(actionPathHelper), MiniRegPlusUpgradePresenter, OnRegistrationEvent {


    /**
     * Set only by upgradeAccount, and only when both email and username are non-empty; until then
     * tryUpgrade does nothing.
     */
    private var email: String? = null

    private var username: String? = null

    /**
     * Kept after a successful or field-error upgrade, so a later upgradeAccount call reuses it
     * without prompting; cleared only when the result marks it invalid.
     */
    private var password: String? = null


    /**
     * Only caches the password and tries the upgrade; if upgradeAccount has not stored an email
     * and username yet, nothing is sent and the password waits for that call.
     */
    override fun applyPromoCode(password: String) {
        this.password = password

        tryUpgrade()
    }

    override fun trackRegistrationEvent(registrationEvent: String, source: RegistrationEventsUseCase.EventSource?) {
        onRegistrationEvent(registrationEvent, source, registrationEventsUseCase, this)
    }

    /**
     * Copies the fields into locals so the null checks and the call below see the same values.
     */
    private fun tryUpgrade() {
        val safeEmail = email
        val safeUsername = username
        val safePassword = password

        // If any value is null or empty, nothing happens and the view gets no feedback.
        if (!safeEmail.isNullOrEmpty() && !safeUsername.isNullOrEmpty() && !safePassword.isNullOrEmpty()) {
            // The check above makes the !! operators hold for these locals.
            val upgradeAccountRx2Observable = RxJavaInterop.toV2Observable(upgradeUseCase.upgrade(safeEmail!!, safeUsername!!, safePassword!!))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

            // Shown before subscribing and hidden again in both the result and the error consumer.
            view?.showProgressDialog(true)

            subscribeObservableConsumers(upgradeAccountRx2Observable, Consumer {
                val upgradeAccountResult = it

                view?.showProgressDialog(false)

                // Is the user's password valid?
                if (upgradeAccountResult.isPasswordValid) {
                    // Did the user's account were successfully upgraded?
                    if (upgradeAccountResult.isSuccessful) {
                        Timber.d("Upgrade from Mini Reg to Mini Reg plus successful")

                        onRegistrationEvent("MiniReg_Complete", view?.getEventSource(), registrationEventsUseCase, this)

                        // Dismiss the dialog prompting the user for the password
                        view?.showPasswordConfirmationDialog(false)

                        // Notify registration successful
                        view?.notifyUserSigned(password)
                    } else {
                        Timber.d("Upgrade from Mini Reg to Mini Reg plus failed due to an error in a user's input(s)")

                        // Don't forget to dismiss the dialog prompting for the password
                        view?.showPasswordConfirmationDialog(false)

                        // validate if the error contains any message and is associated with the
                        // invalid field. Otherwise shouldn't report to the view
                        val filteredErrors = upgradeAccountResult.errorList
                                ?.filter { !it.errorMessage.isNullOrEmpty() && it.fieldCode != null }

                        // Show feedback to the user to help him to fix the problem(s)
                        if (filteredErrors != null) {
                            // The filter above keeps only entries with a message and a field code,
                            // so these !! operators hold; a null errorList shows nothing.
                            view?.showFormErrors(filteredErrors.mapTo(mutableListOf()) { FormError(it.fieldCode!!, it.errorMessage!!) })
                        }
                    }
                } else {
                    // The dialog is left open here, unlike the other branches, so the user can
                    // retype the password.
                    Timber.d("Upgrade from Mini Reg to Mini Reg plus failed due to an invalid password input")

                    // Invalidate the password we got so the user can try again with a different one
                    this.password = null

                    // Notify the view that the password is not valid so the user can re-input it
                    view?.showPasswordError()
                }
            },
                    Consumer {
                        Timber.e(it, "There was an unexpected error while upgrading the user account from Mini Reg to Mini Reg Plus status")

                        // Touches the view only while it is attached.
                        if (isViewAttached()) {
                            view?.showProgressDialog(false)
                            view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.value)
                        }
                    })
        }
    }

    override fun upgradeAccount(email: String?, username: String?) {
        if (!email.isNullOrEmpty() && !username.isNullOrEmpty()) {
            this.email = email
            this.username = username

            // Do we have a cached password from a previous attempt?
            val passwordNullOrEmpty = password.isNullOrEmpty()

            // For example, after a wrong password the field is null, so this branch reopens the
            // dialog; after a field error it is still set, so the next call resubmits it.
            if (passwordNullOrEmpty) {
                Timber.d("Password input required")

                // The user's entry comes back through applyPromoCode, which runs the upgrade.
                view?.showPasswordConfirmationDialog(true)
            } else {
                Timber.d("Password available, re-using it from previous attempt")

                // Re-use the previous cached password
                tryUpgrade()
            }
        }
    }

    override fun init() {
        val userEmailRx2Single = RxJavaInterop.toV2Single(sessionService
                .getCredentials(SessionService.CredentialsType.PLAIN)
                .map { it.email })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        subscribeSingle(userEmailRx2Single, Consumer {
            view?.setEmail(it!!)
        },
                Consumer {
                    // Any failure in the credentials lookup or the email mapping ends up here as a
                    // general error.
                    Timber.d("There were problems querying the user's email")

                    view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.value)
                })
    }
}
