/*
 * Hosts the forgot-password form. A Submit tap validates the email field, shows a progress dialog
 * and asks the injected presenter for a reset. The presenter answers through afterForgotPassword
 * or one of the showError methods, and each of these first dismisses that progress dialog. The
 * inner injector class inflates the layout, binds the view to the activity's Dagger component on
 * attach and releases it on detach. The caller must pass the enclosing dialog in through
 * setConfig, because the confirmation dialog's dismiss listener closes it.
 */
package pch.apps.pchslots.ui.authentication

import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import android.content.Context
import android.util.AttributeSet
import icepick.State
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_forgot_password.view.*
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.dialogs.GenericDialog
import pch.apps.libraries.ui.widgets.dialogs.GenericDialogListener
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.ActivityViewInjectorComponent
import pch.apps.pchslots.mvp.presenter.ForgotPasswordPresenter
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.ui.base.BaseDaggerView
import pch.apps.pchslots.ui.base.ComponentExposer
import pch.apps.pchslots.utils.PCHAppProgressDialog

class ForgotPasswordView : FormView, pch.apps.pchslots.mvp.view.authentication.ForgotPasswordView {
    // Links this view to the Dagger components of its host activity.
    inner class DaggerInjectorForViewGroup : BaseDaggerView<pch.apps.pchslots.mvp.view.authentication.ForgotPasswordView, ForgotPasswordView, ActivityViewInjectorComponent, ActivityInjectorComponent>() {
        override fun getLayoutId(): Int = R.layout.view_forgot_password
        override fun getContext(): Context = this@ForgotPasswordView.context
        /**
         * The key is kept on the outer view's Icepick-saved field, so the injector reads and
         * writes the same value the view saves in its instance state.
         */
        override fun getComponentKey(): String? = this@ForgotPasswordView.componentKey
        override fun setComponentKey(key: String) {
            this@ForgotPasswordView.componentKey = key
        }
        override fun getPresenter(): Presenter<pch.apps.pchslots.mvp.view.authentication.ForgotPasswordView> = this@ForgotPasswordView.presenter
        override fun getPresenterView(): pch.apps.pchslots.mvp.view.authentication.ForgotPasswordView = this@ForgotPasswordView
        override fun inject(component: ActivityViewInjectorComponent, container: ForgotPasswordView) {
            component.injectForgotPasswordView(this@ForgotPasswordView)
        }
        override fun createComponent(parentComponent: ActivityInjectorComponent): ActivityViewInjectorComponent =
                parentComponent.getActivityViewInjector()
    }

    private val daggerInjector = DaggerInjectorForViewGroup()

    /**
     * Marked for Icepick, so the component key survives saved instance state; the injector reaches
     * it only through its key accessors.
     */
    @JvmField
    @State
    var componentKey: String? = null
    @Inject
    lateinit var presenter: ForgotPasswordPresenter
    @Inject
    lateinit var resourceHandler: ResourceHandler

    /**
     * Set only by setConfig; if the confirmation dialog is dismissed before that call, reading
     * this lateinit field throws.
     */
    private lateinit var dialogRef: GenericDialog

    @Inject
    lateinit var pchAppProgressDialog: PCHAppProgressDialog

    /**
     * Built on the first successful reset request and then reused for every later resend.
     */
    private var validateEmailDialog: ValidateEmailDialog? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr)

    init {
        // Inflation has to come first, because btnSubmit and inputLayoutEmail resolve from the
        // inflated layout.
        daggerInjector.inflateView(this, false)
        // The progress dialog and presenter are injected fields, but this listener reads them only
        // when the button is tapped, not during construction.
        btnSubmit.setOnClickListener {
            if (isFormValid()) {
                pchAppProgressDialog.show()
                presenter.requestPasswordReset(inputLayoutEmail.textStr)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The unchecked cast throws ClassCastException for any context that isn't a
        // ComponentExposer, and edit mode skips it entirely.
        if (!isInEditMode) {
            daggerInjector.attach((context as ComponentExposer).componentKey, this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        daggerInjector.detach()
    }

    override fun afterForgotPassword(email: String) {
        pchAppProgressDialog.dismiss()
        // Only the first callback builds the dialog, so it keeps the email passed at that time;
        // resend callbacks land here again and reuse it.
        if (validateEmailDialog == null) {
            validateEmailDialog = ValidateEmailDialog(
                context,
                ValidateEmailView.DialogType.CHECK,
                object : GenericDialogListener {
                    override fun onDialogDismissed(dismissed: Boolean) {
                        dialogRef.dismiss()
                    }

                    override fun onDialogShowed() {
                    }
                },
                onResend = {
                    pchAppProgressDialog.show()
                    presenter.requestPasswordReset(inputLayoutEmail.textStr)
                }
            ).apply {
                setEmail(email)
            }
        }

        // A resend that succeeds while the dialog is already open comes back through this method,
        // and the check avoids calling show on a visible dialog.
        if (!validateEmailDialog!!.isShowing) {
            validateEmailDialog!!.show()
        }
    }

    override fun showError(messageId: Int) {
        pchAppProgressDialog.dismiss()
        createErrorWrapper(this, resourceHandler, messageId).popup.show()
    }

    override fun showError(messageId: Int, optionLabel: String, callback: () -> Unit) {
        pchAppProgressDialog.dismiss()
        createErrorWrapperWithOption(this, resourceHandler, messageId, optionLabel, callback).popup.show()
    }

    override fun notifyDismiss() {
    }

    /**
     * Must run before the confirmation dialog can be dismissed. The email only prefills the field,
     * and it is sent on the next submit only if isFormValid accepts it.
     */
    fun setConfig(dialogRef: GenericDialog, email: String) {
        this.dialogRef = dialogRef
        inputLayoutEmail.editText?.setText(email)
    }
}
