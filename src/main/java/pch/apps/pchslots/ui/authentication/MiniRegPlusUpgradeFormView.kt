/*
 * A form view that collects a first and last name to upgrade an account, delegating the work to an
 * injected MiniRegPlusUpgradePresenter and exposing callbacks the presenter drives. The inner
 * DaggerInjectorForViewGroup inflates the layout at construction, runs injection when the view is
 * attached to the window, and detaches when it leaves. Injected fields and the presenter are
 * usable only between those two events. setEmail must run before showPasswordConfirmationDialog,
 * because the confirmation dialog is built from the stored e-mail and its password goes to
 * presenter.applyPromoCode.
 */
package pch.apps.pchslots.ui.authentication

import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText

import icepick.State

import javax.inject.Inject


import timber.log.Timber

import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.ActivityViewInjectorComponent
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.presenter.authentication.MiniRegPlusUpgradePresenter
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.authentication.AuthenticationView
import pch.apps.pchslots.mvp.view.authentication.FormError
import pch.apps.pchslots.mvp.view.authentication.MiniRegPlusUpgradeView
import pch.apps.pchslots.ui.base.BaseDaggerView
import pch.apps.pchslots.ui.base.ComponentExposer
import pch.apps.pchslots.ui.common.PchFormTextInputLayout
import pch.apps.pchslots.utils.PCHAppProgressDialog

class MiniRegPlusUpgradeFormView : FormView, MiniRegPlusUpgradeView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Inflates the layout in init and ties injection and the presenter to window attach and
     * detach.
     */
    private lateinit var daggerInjector: DaggerInjectorForViewGroup
    /**
     * Assigned from outside the view; while it is null, showProgressDialog does nothing.
     */
    var pchAppProgressDialog: PCHAppProgressDialog? = null
    /**
     * Created lazily by showPasswordConfirmationDialog and released in onDetachedFromWindow.
     */
    private var passwordConfirmationDialog: PasswordConfirmationDialog? = null

    /**
     * Icepick keeps this in saved instance state; the injector reads and writes it through
     * getComponentKey and setComponentKey.
     */
    @JvmField
    @State
    var componentKey: String? = null

    /**
     * As a lateinit, reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: MiniRegPlusUpgradePresenter

    @Inject
    lateinit var source: RegistrationEventsUseCase.EventSource

    @Inject
    lateinit var resourceHandler: ResourceHandler

    /**
     * Read only in onAttachedToWindow, so it must be set before the view is attached.
     */
    var showAdPreferences: Boolean = false

    /**
     * Controls the submit label and whether notifyUserSigned routes to the second-step sign-up or
     * to onUserSigned.
     */
    var isFirstStepOfTwo: Boolean = false

    private var userEmail: String? = null

    /**
     * A context that is neither null nor an AuthenticationView makes this cast throw
     * ClassCastException.
     */
    private fun getAuthenticationView(): AuthenticationView? = context as AuthenticationView?

    init {
        daggerInjector = DaggerInjectorForViewGroup()
        daggerInjector.inflateView(this, false)
        // Posted rather than run directly, because init runs inside the constructor, before a
        // caller can set isFirstStepOfTwo.
        this.post {
            if (isFirstStepOfTwo) {
                findViewById<AnimatedButton>(R.id.btnSubmit)!!.text = context.resources.getString(R.string.mini_reg_plus_next)
            }
        }
    }

    override fun getEventSource(): RegistrationEventsUseCase.EventSource {
        return source
    }

    override fun notifyDismiss() {
        presenter.trackRegistrationEvent("MiniReg_Dismissed", source)
    }

    override fun notifyUserSigned(userId: String?) {

        if (isFirstStepOfTwo) {
            // On the first step userId must be non-null, or the !! throws.
            getAuthenticationView()?.onSecondStepFullRegSignUp(userId!!)
        } else {
            // In this branch isFirstStepOfTwo is false, so the argument is always true.
            getAuthenticationView()?.onUserSigned(!isFirstStepOfTwo)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skips injection and presenter setup in the layout editor preview.
        if (!isInEditMode) {
            // The hosting context must implement ComponentExposer, or this cast throws.
            daggerInjector.attach((context as ComponentExposer).componentKey, this)

            findViewById<HeaderView>(R.id.headerView)!!.showAdPreferences(showAdPreferences)
            findViewById<AnimatedButton>(R.id.btnSubmit)!!.setOnClickListener {
                // The presenter is called only when FormView's isFormValid passes, and either name
                // may reach it as null.
                if (isFormValid()) presenter.upgradeAccount(findViewById<TextInputEditText>(R.id.editTextFirstname)!!.text?.toString(), findViewById<TextInputEditText>(R.id.editTextLastname)!!.text?.toString())
            }
            // Runs after the submit listener is wired, so the presenter starts against a ready
            // form.
            presenter.init()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        daggerInjector.detach()
        // Dropping the reference lets the next showPasswordConfirmationDialog build a fresh
        // dialog.
        passwordConfirmationDialog?.clearAndDismiss()
        passwordConfirmationDialog = null
    }

    override fun setEmail(email: String) {
        this.userEmail = email
        findViewById<TextView>(R.id.emailLbl)!!.text = userEmail
    }

    override fun showError(messageId: Int) {
        createErrorWrapper(this, resourceHandler, messageId).popup.show()
    }

    /**
     * Both fields are cleared first so errors from an earlier submit do not linger.
     */
    override fun showFormErrors(errors: MutableList<FormError>) {
        findViewById<PchFormTextInputLayout>(R.id.inputLayoutFirstName)!!.clearError()
        findViewById<PchFormTextInputLayout>(R.id.inputLayoutLastName)!!.clearError()

        // For example, errors with ordinals 1 and 0 mark the first-name field and log the second.
        errors.forEach { e: FormError ->
            // Field codes are matched by their position in the field code enum
            when (e.fieldCode.ordinal) {
                1 -> findViewById<PchFormTextInputLayout>(R.id.inputLayoutFirstName)!!.setError(e.message)
                2 -> findViewById<PchFormTextInputLayout>(R.id.inputLayoutLastName)!!.setError(e.message)
                else -> Timber.w("Error unsupported in this form. Field code: ${e.fieldCode} - Message: ${e.message}")
            }
        }
    }

    override fun showPasswordConfirmationDialog(show: Boolean) {

        // Without a prior setEmail no dialog is created, and both show and dismiss do nothing.
        if (passwordConfirmationDialog == null && userEmail != null) {
            passwordConfirmationDialog = PasswordConfirmationDialog(context, userEmail as String, { pass -> presenter.applyPromoCode(pass) })
        }

        if (show) {
            passwordConfirmationDialog?.show()
        } else {
            passwordConfirmationDialog?.dismiss()
        }
    }

    /**
     * Does nothing if the confirmation dialog was never created.
     */
    override fun showPasswordError() {
        passwordConfirmationDialog?.showPasswordError()
    }

    override fun showProgressDialog(show: Boolean) {
        if (show) {
            pchAppProgressDialog?.show()
        } else {
            pchAppProgressDialog?.dismiss()
        }
    }

    /**
     * Like showError, but the popup also carries an option labelled optionLabel that runs
     * callback.
     */
    override fun showError(messageId: Int, optionLabel: String, callback: () -> Unit) {
        createErrorWrapperWithOption(this, resourceHandler, messageId, optionLabel, callback).popup.show()
    }

    /**
     * Binds the generic injector to this view's layout, context, component key, presenter and
     * presenter view.
     */
    inner class DaggerInjectorForViewGroup : BaseDaggerView<MiniRegPlusUpgradeView, MiniRegPlusUpgradeFormView, ActivityViewInjectorComponent, ActivityInjectorComponent>() {
        override fun getLayoutId(): Int = R.layout.include_reg_plus_upgrade
        override fun getContext(): Context = this@MiniRegPlusUpgradeFormView.context
        override fun getComponentKey(): String? = this@MiniRegPlusUpgradeFormView.componentKey
        override fun setComponentKey(key: String) {
            this@MiniRegPlusUpgradeFormView.componentKey = key
        }
        override fun getPresenter(): Presenter<MiniRegPlusUpgradeView> = this@MiniRegPlusUpgradeFormView.presenter
        override fun getPresenterView(): MiniRegPlusUpgradeView = this@MiniRegPlusUpgradeFormView
        /**
         * Ignores container and injects the outer view instance.
         */
        override fun inject(component: ActivityViewInjectorComponent, container: MiniRegPlusUpgradeFormView) {
            component.injectMiniRegPlusUpgradeFormView(this@MiniRegPlusUpgradeFormView)
        }
        override fun createComponent(parentComponent: ActivityInjectorComponent): ActivityViewInjectorComponent =
                parentComponent.getActivityViewInjector()
    }
}
