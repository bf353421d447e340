/*
 * A sign-in form view that inflates its own layout and has its presenter, resource handler and
 * progress dialog supplied through an inner Dagger helper. The helper is created in init during
 * construction, attached to the hosting activity's component key when the view enters the window,
 * and detached when it leaves. Submitting a valid form shows the progress dialog and passes the
 * credentials to the presenter. The presenter's callbacks then close that dialog and report the
 * signed-in user to the hosting activity, show an error popup, or open an email verification
 * dialog.
 */
package pch.apps.pchslots.ui.authentication

import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.pchslots.utils.ktx.underline
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText

import icepick.State

import javax.inject.Inject


import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.libraries.ui.widgets.dialogs.PopupGeneric
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.ActivityViewInjectorComponent
import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.mvp.presenter.UserLoginPresenter
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.View
import pch.apps.pchslots.mvp.view.authentication.AuthenticationView
import pch.apps.pchslots.mvp.view.authentication.UserLoginView
import pch.apps.pchslots.ui.base.BaseDaggerView
import pch.apps.pchslots.ui.base.ComponentExposer
import pch.apps.pchslots.utils.PCHAppProgressDialog

class SignInView : FormView, UserLoginView {

    @Inject lateinit var presenter: UserLoginPresenter
    @Inject lateinit var resourceHandler: ResourceHandler
    @Inject lateinit var pchAppProgressDialog: PCHAppProgressDialog

    @State @JvmField var componentKey: String? = null

    private var listener: UpgradeUserDialog.ForgotPasswordListener? = null

    /**
     * The context is cast on every read, and the nullable cast throws ClassCastException instead
     * of yielding null when the context is not an AuthenticationView.
     */
    private val authenticationView: AuthenticationView?
        get() = this.context as AuthenticationView?

    private lateinit var daggerInjector: DaggerInjectorForViewGroup

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Setup views and listeners
     */
    private fun init() {

        // Must run before any findViewById call below, because inflateView is what places the
        // v_sign_in layout into this view.
        daggerInjector = DaggerInjectorForViewGroup()
        daggerInjector.inflateView(this, false)

        val lblClickHere = findViewById<TextView>(R.id.lblForgotClickHere)!!
        lblClickHere.underline()
        lblClickHere.setOnClickListener {
            val emailEditText = findViewById<TextInputEditText>(R.id.editTextEmail)!!
            // An empty field is passed on as an empty string. If no listener was set nothing is
            // called, but the event below is still reported.
            listener?.onForgotPassword(emailEditText.text?.toString() ?: "")

            presenter.onRegistrationEvent("SignIn_ForgotPassword")
        }

        findViewById<AnimatedButton>(R.id.btnSubmit)!!.setOnClickListener {
            val view = this

            // isFormValid comes from FormView; on invalid input no progress dialog is shown and
            // nothing reaches the presenter.
            if (view.isFormValid()) {
                // Dismissed again in afterLogin and in both showError overloads.
                pchAppProgressDialog.show()

                val emailEditText = view.findViewById<TextInputEditText>(R.id.editTextEmail)!!
                val passwordEditText = view.findViewById<TextInputEditText>(R.id.editTextPassword)!!
                presenter.login(emailEditText.text.toString(), passwordEditText.text.toString())
            }
        }
    }

    /**
     * The presenter's success callback: it hides the progress dialog, tells the host activity the
     * user is signed in, then logs the success event.
     */
    override fun afterLogin() {

        pchAppProgressDialog.dismiss()

        this.authenticationView?.onUserSigned(true)

        presenter.onRegistrationEvent("SignIn_Success")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skipped in the layout editor preview; otherwise the context must implement
        // ComponentExposer or the cast throws.
        if (!isInEditMode)
            daggerInjector.attach((context as ComponentExposer).componentKey, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        daggerInjector.detach()
    }

    fun setEmail(email: String) {
        findViewById<TextInputEditText>(R.id.editTextEmail)!!.setText(email)
    }

    /**
     * Wraps the lambda in the ForgotPasswordListener interface, and a later call replaces the
     * earlier listener.
     */
    fun setOnForgotPasswordListener(block: (String) -> Unit) {
        this.listener = object : UpgradeUserDialog.ForgotPasswordListener {
            override fun onForgotPassword(email: String) {
                block(email)
            }
        }
    }

    /**
     * The popup cannot be cancelled and has no close button, and the progress dialog is not
     * dismissed here.
     */
    override fun showCriticalError(msgBody: Int) {

        val pd = PopupGeneric(context, "", resourceHandler.getString(msgBody))
        pd.setIcon(R.drawable.ic_popup_alert)
        pd.setCancelable(false)
        pd.closeButtonHidden = true
        pd.show()
    }

    /**
     * Opens a VERIFY dialog with the reference code as its subtitle and the form's current email;
     * finishing it exits the authentication activity through an unchecked cast of the context.
     */
    override fun startVerifyEmailFlow(refCode: String) {
        val startDialog = ValidateEmailDialog(context, ValidateEmailView.DialogType.VERIFY,
                onDone = {
                    (context as AuthenticationView).exitAuthenticationActivity()
                })
        startDialog.subtitle = refCode
        startDialog.setEmail(findViewById<TextInputEditText>(R.id.editTextEmail)!!.text.toString())

        startDialog.show()
    }

    override fun showError(msgBody: Int) {
        pchAppProgressDialog.dismiss()
        createErrorWrapper(this, resourceHandler, msgBody).popup.show()
    }

    /**
     * This overload dismisses the progress dialog, like the one above.
     */
    override fun showError(msgBody: Int, optionLabel: String, callback: () -> Unit) {
        pchAppProgressDialog.dismiss()
        val builder = createErrorWrapperWithOption(this, resourceHandler, msgBody, optionLabel, callback)
        builder.popup.show()
    }

    override fun notifyDismiss() {
    }

    /**
     * Supplies the base Dagger view class with this view's layout, context, component key and
     * presenter. It builds the view component from the parent activity component and uses it to
     * inject this view's fields.
     */
    inner class DaggerInjectorForViewGroup : BaseDaggerView<UserLoginView, SignInView, ActivityViewInjectorComponent, ActivityInjectorComponent>() {
        override fun getLayoutId(): Int = R.layout.v_sign_in
        override fun getContext(): Context = this@SignInView.context
        override fun getComponentKey(): String? = this@SignInView.componentKey
        override fun setComponentKey(key: String) {
            this@SignInView.componentKey = key
        }
        override fun getPresenter(): Presenter<UserLoginView> = this@SignInView.presenter
        override fun getPresenterView(): UserLoginView = this@SignInView
        override fun inject(component: ActivityViewInjectorComponent, container: SignInView) {
            component.injectSignInView(this@SignInView)
        }
        override fun createComponent(parentComponent: ActivityInjectorComponent): ActivityViewInjectorComponent =
                parentComponent.getActivityViewInjector()
    }
}
