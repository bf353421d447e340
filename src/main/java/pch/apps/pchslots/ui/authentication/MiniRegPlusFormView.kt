/*
 * A sign-up form view that collects name, email and password, checks them, and hands them to a
 * presenter, which replies through the MiniRegPlusView callbacks below. Those callbacks switch the
 * form mode, show field errors or popups, or pass the result to the hosting context when it is an
 * AuthenticationView. The inner DaggerInjectorForViewGroup inflates the layout during
 * construction. On attach it receives the host's component key, and the presenter is first called
 * right after that. The current mode decides which fields are enabled or visible and whether the
 * confirm-email field must match the email field.
 */
package pch.apps.pchslots.ui.authentication

import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import icepick.State

import javax.inject.Inject


import kotlinx.android.synthetic.main.include_reg_plus_process.view.*

import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.dialogs.BasicDialogFactory
import pch.apps.libraries.ui.widgets.dialogs.PopupGeneric
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.ActivityViewInjectorComponent
import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.presenter.authentication.MiniRegPlusPresenter
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.authentication.AuthenticationView
import pch.apps.pchslots.mvp.view.authentication.FormError
import pch.apps.pchslots.mvp.view.authentication.MiniRegPlusView
import pch.apps.pchslots.ui.base.BaseDaggerView
import pch.apps.pchslots.ui.base.ComponentExposer
import pch.apps.pchslots.utils.PCHAppProgressDialog
import pch.apps.pchslots.utils.cons.Constants.ERRORS

class MiniRegPlusFormView : FormView, MiniRegPlusView {

    /**
     * Chosen through setMode. Only CONFIRM_EMAIL adds an extra check in isFormValid.
     */
    enum class MiniRegPlusFormMode {
        SIGN_UP, CONFIRM_EMAIL, REENTER_PASSWORD
    }

    @Inject
    lateinit var resourceHandler: ResourceHandler

    /**
     * Null when the context is not an AuthenticationView, in which case the success and exit
     * callbacks do nothing.
     */
    private val authenticationView: AuthenticationView?
        get() = context as? AuthenticationView

    @Inject
    lateinit var presenter: MiniRegPlusPresenter

    @Inject
    lateinit var pchAppProgressDialog: PCHAppProgressDialog

    private lateinit var daggerInjector: DaggerInjectorForViewGroup
    /**
     * Changes the submit button label, read once in the posted block in init, and how
     * onRegistrationSuccess routes the result.
     */
    var isFirstStepOfTwo: Boolean = false
    /**
     * Must be assigned before getEventSource or notifyDismiss run, or the lateinit access throws.
     */
    lateinit var source: RegistrationEventsUseCase.EventSource

    @JvmField
    @State
    var componentKey: String? = null
    lateinit var silverRegEmailDetectedDialog: SilverRegEmailDetectedDialog

    var currentMode : MiniRegPlusFormMode = MiniRegPlusFormMode.SIGN_UP
    /**
     * Receives the typed email when the presenter asks for sign-in. A null observer means the
     * request is ignored.
     */
    var signInRequiredObserver : ((String)->Unit)? = null

    constructor(context: Context) : super(context) {
        init()
    }

    override fun isFormValid(): Boolean {
        var valid = super.isFormValid()
        if (valid && currentMode == MiniRegPlusFormMode.CONFIRM_EMAIL) {
            val emailStr = editTextEmail.text.toString()
            val confirmEmailStr = editTextConfirmEmail.text.toString()
            if (emailStr != confirmEmailStr) {
                inputLayoutConfirmEmail.setError("Must match email field")
                valid = false
            } else {
                inputLayoutConfirmEmail.setError(null)
            }
        }

        return valid
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * The layout must be inflated before any synthetic view such as btnSubmit is touched, because
     * those views come from that layout.
     */
    private fun init() {
        daggerInjector = DaggerInjectorForViewGroup()
        daggerInjector.inflateView(this@MiniRegPlusFormView, false)
        btnSubmit.setOnClickListener {
            if (isFormValid()) {
                // The confirm-email text is sent in every mode, even when that field is hidden.
                presenter.submitMiniReg(isFirstStepOfTwo,
                        editTextFirstname.text.toString(),
                        editTextLastname.text.toString(),
                        editTextEmail.text.toString(),
                        editTextPassword.text.toString(),
                        editTextConfirmEmail.text.toString())
            }
        }
        silverRegEmailDetectedDialog = SilverRegEmailDetectedDialog(context)

        // Posting defers the check until the view's queued work runs, so a caller that sets
        // isFirstStepOfTwo right after construction still gets the "next" label. Setting it later
        // does not change the label.
        post {
            if (isFirstStepOfTwo) {
                btnSubmit.text = context.resources.getString(R.string.mini_reg_plus_next)
            }
        }
    }

    override fun getEventSource(): RegistrationEventsUseCase.EventSource {
        return source
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skipped in the layout editor preview, where there is no host component to attach to.
        if (!isInEditMode) {
            // The context must implement ComponentExposer, or this cast throws.
            daggerInjector.attach((context as ComponentExposer).componentKey, this)
            presenter.skipRegistration()
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        daggerInjector.detach()
    }

    /**
     * Each branch sets only its own fields. Title and description text changed by the other modes
     * is not restored on return to SIGN_UP.
     */
    override fun setMode(mode: MiniRegPlusFormMode) {
        currentMode = mode
        when (mode) {
            MiniRegPlusFormMode.SIGN_UP -> {
                editTextFirstname.isEnabled = true
                editTextLastname.isEnabled = true
                editTextEmail.isEnabled = true
                editTextPassword.isEnabled = true
                inputLayoutPassword.visibility = View.VISIBLE

                inputLayoutConfirmEmail.visibility = View.GONE

            }
            MiniRegPlusFormMode.CONFIRM_EMAIL -> {
                editTextFirstname.isEnabled = false
                editTextLastname.isEnabled = false
                editTextEmail.isEnabled = true
                editTextConfirmEmail.isEnabled = true
                inputLayoutPassword.visibility = View.GONE

                inputLayoutConfirmEmail.visibility = View.VISIBLE
                // The confirm field shows an error as soon as this mode is entered, before the
                // user types.
                inputLayoutConfirmEmail.setError(context.getString(R.string.mini_reg_plus_confirm_email_error))
                lblTitle.text = resources.getString(R.string.mini_reg_plus_confirm_email_title)
                lblDescription.text = resources.getString(R.string.mini_reg_plus_confirm_email_description)
            }
            MiniRegPlusFormMode.REENTER_PASSWORD -> {
                editTextFirstname.isEnabled = false
                editTextLastname.isEnabled = false
                editTextEmail.isEnabled = false
                editTextConfirmEmail.isEnabled = false
                inputLayoutConfirmEmail.visibility = View.VISIBLE

                inputLayoutPassword.visibility = View.VISIBLE
                inputLayoutPassword.setError(context.getString(R.string.mini_reg_plus_reenter_password_error))
                // The password is cleared so the user has to type it again. Every other field is
                // locked.
                inputLayoutPassword.editText?.setText("")

                lblTitle.text = resources.getString(R.string.mini_reg_plus_reenter_password_title)
                lblDescription.text = resources.getString(R.string.mini_reg_plus_reenter_password_description)
            }
        }
    }

    override fun onSuspiciousEmail() {

    }

    override fun notifyDismiss() {
        // Logs a dismissal event tagged with the registration source.
        presenter.trackRegistrationEvent("MiniRegPlus_Dismissed", source)
    }

    override fun onFormError(error: FormError) {
        // Branches follow the ordinal of the field code reported by the form error
        when (error.fieldCode.ordinal) {
            // Ordinal 1 maps to first name, 2 to last name, 3 to email and 5 to password. Ordinals
            // 0 and 4, and any other value, fall through to a generic error popup.
            1 -> {
                inputLayoutFirstName.setError(error.message)
            }
            2 -> {
                inputLayoutLastName.setError(error.message)
            }
            3 -> {
                // With no suggestions the span is empty, so the plain error is shown instead.
                val suggestionSpan = getSuggestions(error.suggestions, error.message)
                if (suggestionSpan.isNotEmpty()) {
                    inputLayoutEmail.setSuggestionsError(suggestionSpan, {
                        // The callback gives the index of the clicked suggestion, which is copied
                        // into the email field.
                        error.suggestions?.get(it)?.let { suggestion -> editTextEmail.setText(suggestion) }
                    })
                } else {
                    inputLayoutEmail.setNormalError(error.message)
                }
            }
            5 -> {
                inputLayoutPassword.setError(error.message)
            }
            else -> {
                showError(ERRORS.UNKNOWN_GENERAL_ERROR.textId)
            }
        }
    }

    override fun showError(errorResId: Int) {
        createErrorWrapper(this, resourceHandler, errorResId).popup.show()
    }

    override fun showError(errorResId: Int, optionLabel: String, callback: () -> Unit) {
        createErrorWrapperWithOption(this, resourceHandler, errorResId, optionLabel, callback).popup.show()
    }


    override fun onSilverRegUserDetected() {
        silverRegEmailDetectedDialog.showWithEmail(inputLayoutEmail.textStr)
    }

    override fun onPSTSUPLimitReached() {
        // The authentication activity is exited through the host before the limit message is shown
        // in an untitled dialog.
        hideDialog()
        BasicDialogFactory.createDialog(
                context,
                "",
                context.getString(R.string.mini_reg_plus_pstsup_limit_reached)
        ).show()
    }

    override fun onRegistrationSuccess() {
        authenticationView?.let {
            // On the first of two steps the typed password goes to the host for the second step.
            // Otherwise onUserSigned always receives true here.
            if (isFirstStepOfTwo) {
                it.onSecondStepFullRegSignUp(editTextPassword.text.toString())
            } else {
                it.onUserSigned(!isFirstStepOfTwo)
            }
        }
    }

    override fun showVerifyEmailDialog(email: String) {
        val emailDialog = ValidateEmailDialog(
                context = context,
                dialogType = ValidateEmailView.DialogType.VERIFY
        ) {
            // Closing the verify dialog also exits the authentication activity.
            hideDialog()
        }
        emailDialog.subtitle = email
        emailDialog.show()
    }

    override fun moveToSignIn() {
        signInRequiredObserver?.invoke(editTextEmail.text.toString())
    }

    override fun showProgressDialog(show: Boolean) {
        if (show) {
            pchAppProgressDialog.show()
        } else {
            pchAppProgressDialog.dismiss()
        }
    }

    private fun getSuggestions(suggestions: List<String>?, defaultSuggestionMessage: String): String {
        val suggestionsSpan = StringBuilder()
        if (!suggestions.isNullOrEmpty()) {
            suggestionsSpan.append("<p style='padding-top: 2px;'>").append(defaultSuggestionMessage).append("</p>")
        }
        suggestions?.forEach {
            suggestionsSpan.append("<p>").append("<a href=''>").append(it).append("</a></p>")
        }
        return suggestionsSpan.toString()
    }

    private fun hideDialog() {
        authenticationView?.let {
            it.exitAuthenticationActivity()
        }
    }

    /**
     * The popup cannot be cancelled and has no close button, so the user cannot dismiss it.
     */
    override fun showCriticalError(errorResId: Int) {
        PopupGeneric(context, "", resourceHandler.getString(errorResId)).apply {
            setIcon(R.drawable.ic_popup_alert)
            setCancelable(false)
            closeButtonHidden = true
            show()
        }
    }

    /**
     * Connects this view to BaseDaggerView by supplying its layout, context, presenter and
     * component key. The key is stored on the outer view, so it survives state restore.
     */
    inner class DaggerInjectorForViewGroup : BaseDaggerView<MiniRegPlusView, MiniRegPlusFormView, ActivityViewInjectorComponent, ActivityInjectorComponent>() {
        override fun getLayoutId(): Int = R.layout.include_reg_plus_process
        override fun getContext(): Context = this@MiniRegPlusFormView.context
        override fun getComponentKey(): String? = this@MiniRegPlusFormView.componentKey
        override fun setComponentKey(key: String) {
            this@MiniRegPlusFormView.componentKey = key
        }
        override fun getPresenter(): Presenter<MiniRegPlusView> = this@MiniRegPlusFormView.presenter
        override fun getPresenterView(): MiniRegPlusView = this@MiniRegPlusFormView
        /**
         * The container argument is ignored, and the outer view is injected directly.
         */
        override fun inject(component: ActivityViewInjectorComponent, container: MiniRegPlusFormView) {
            component.injectMiniRegPlusFormView(this@MiniRegPlusFormView)
        }
        /**
         * The view-level component is obtained from the activity's component.
         */
        override fun createComponent(parentComponent: ActivityInjectorComponent): ActivityViewInjectorComponent =
                parentComponent.getActivityViewInjector()
    }

}
