package pch.apps.pchslots.mvp.presenter.authentication

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import hu.akarnokd.rxjava.interop.RxJavaInterop

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.authenticate.model.FullRegFormData
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.InitFullRegUpgradeUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.UpgradeToFullRegUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.model.InitFullRegUpgradeData
import pch.apps.pchslots.mvp.presenter.base.Rx2PresenterImpl
import pch.apps.pchslots.mvp.view.authentication.FormError
import pch.apps.pchslots.mvp.view.authentication.FullRegistrationView
import pch.apps.pchslots.utils.cons.Constants.ERRORS

import timber.log.Timber

/**
 * Full Registration presenter impl
 */
class FullRegistrationPresenterImpl(
    actionHelper: ActionPathHelper,
    private val upgradeToFullRegUseCase: UpgradeToFullRegUseCase,
    private val initFullRegUpgradeUseCase: InitFullRegUpgradeUseCase,
    private val registrationEventsUseCase: RegistrationEventsUseCase
) : Rx2PresenterImpl<FullRegistrationView>(actionHelper),
    FullRegistrationPresenter,
    OnRegistrationEvent {

    /**
     * The password is cached between the dialog and the submit. It is cleared after a success or
     * after a wrong-password response, so a stale value is never resent.
     */
    private var password: String? = null
    private var initData: InitFullRegUpgradeData? = null
    private var formData: FullRegFormData? = null

    override fun submitFormData(fromDialog: Boolean, formData: FullRegFormData) {
        // The form is kept so that upgradeAccount can use it once a password arrives from the
        // dialog.
        this.formData = formData
        // Save the formData and checks if password is cached then submit directly
        if (password != null) {
            // When the password is already cached, the upgrade starts at once and no dialog is
            // shown.
            upgradeAccount(password!!)
        } else {
            // Show the confirm password dialog to the user
            view?.showPasswordConfirmationDialog(true)
        }
    }

    /**
     * Track the user click events to the FullReg action when a registration event for whatever reason
     */
    override fun trackRegistrationEvent(registrationEvent: String, source: RegistrationEventsUseCase.EventSource?) {
        onRegistrationEvent(registrationEvent,
            source,
            registrationEventsUseCase,
            this)
    }

    /**
     * Load the init data ([InitFullRegUpgradeData]) for the pre-populated fields
     * if any and passes them to the view to initialize it.
     */
    override fun loadInitData(password: String?) {
        // A null value here means the first submit opens the confirmation dialog.
        this.password = password
        subscribeObservableConsumers(RxJavaInterop.toV2Observable(initFullRegUpgradeUseCase.getInitData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()),
            Consumer {
                // The init data is kept because upgradeAccount copies its first and last names
                // into the form.
                initData = it
                view?.initView(it)
            },
            Consumer {
                Timber.e(it, "There was an issue while fetching fullUpgrade data")
                view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
            })
    }

    /**
     * Upgrade the account to FullReg using the supplied params
     */
    override fun upgradeAccount(password: String) {
        // Every path in the next and error consumers hides this progress dialog again. In the
        // error consumer that only happens while the view is still attached.
        view?.showProgressDialog(true)
        // If the password was already used (mostly came from the dialog
        // then don't overwrite it!
        this.password = this.password ?: password

        // Extract the firstName and lastName from the [initData]
        formData?.apply {
            // The names always come from the init data and replace whatever the form held. If the
            // init data never loaded, both names end up null.
            this.firstName = initData?.firstName
            this.lastName = initData?.lastName
        }

        // This still runs when formData is null, that is, when no form was submitted first.
        subscribeObservableConsumers(RxJavaInterop.toV2Observable(upgradeToFullRegUseCase.upgrade(formData, this.password!!))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()),
            Consumer {
                // Upgrade successful
                if (it.isSuccessful) {
                    Timber.d("FullReg upgrade successful")
                    // Clean the cached password
                    this.password = null
                    // Track the success event
                    onRegistrationEvent("FullReg_Complete",
                        view?.getEventSource(),
                        registrationEventsUseCase,
                        this)
                    // Hide the password confirmation dialog if it was ever opened
                    view?.showPasswordConfirmationDialog(false)
                    // The null argument is passed as it stands.
                    view?.notifyUserSigned(null)
                } else {
                    // A wrong password clears the cache. The dialog stays open so the user can try
                    // again.
                    if (!it.isPasswordValid) {
                        // Clean the cached password
                        this.password = null
                        Timber.d("Wrong password error!")
                        view?.showPasswordError()
                    } else {
                        // The credentials were fine, but some fields failed validation. Each error
                        // becomes a FormError, or is handled as a special case.
                        Timber.d("Validation error!")
                        // Hide the password confirmation dialog if it was ever opened
                        view?.showPasswordConfirmationDialog(false)
                        // The list may be empty, for example when every error was a special case.
                        // It is still sent to the view.
                        val formErrors = mutableListOf<FormError>()
                        // Handle the errorList one by one either (NormalCase) or (SpecialCase)
                        it.errorList?.forEach { error ->
                            if (error.specialCase == null) {
                                // (NormalCase) handle it by passing to form errors list
                                error.fieldCode?.let { fieldCode ->
                                    formErrors.add(FormError(
                                        fieldCode,
                                        if (error.errorMessage.isNullOrEmpty())
                                            " "
                                        else
                                            error.errorMessage!!,
                                        addressSuggestions = error.addressSuggestions)
                                    )
                                }
                            } else {
                                // (SpecialCase) handle it appropriately
                                error.specialCase?.let { specialCase ->
                                    when (specialCase.ordinal) {
                                        // Ordinal 5 turns into a field error with auto-fill
                                        // suggestions. This branch needs a non-null fieldCode and
                                        // errorMessage. Reordering the enum would change which
                                        // case lands here.
                                        5 -> {
                                            // Generic suggestions -> auto-fill option
                                            formErrors.add(
                                                FormError(
                                                    error.fieldCode!!,
                                                    error.errorMessage!!,
                                                    suggestions = error.genericSuggestions,
                                                    autoFill = true)
                                            )
                                        }
                                        // Ordinal 6 shows only the IP block error and adds no
                                        // field error.
                                        6 -> {
                                            // IP blocked user -> show error only
                                            view?.showError(ERRORS.IP_BLOCK.code)
                                        }
                                        else -> {
                                            // Any other special case
                                            view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.
                                                code)
                                        }
                                    }
                                }
                            }
                        }
                        // Send the errorList to show in the view
                        view?.showFormErrors(formErrors)
                    }
                }
                // This runs for success and failure alike, without checking whether the view is
                // attached.
                view?.showProgressDialog(false)
            },
            Consumer {
                Timber.e(it,
                    "There was an unexpected error while upgrading the user account to FULLREG")
                // After a detach, the failure is only logged.
                if (isViewAttached()) {
                    view?.showProgressDialog(false)
                    view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
                }
            })
    }

}
