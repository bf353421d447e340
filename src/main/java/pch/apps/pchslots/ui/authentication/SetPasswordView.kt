/*
 * A password-setting form: it checks that two password fields match, then passes both values to a
 * presenter and shows a progress dialog until a callback arrives. The inner
 * DaggerInjectorForViewGroup inflates the layout in every constructor, attaches injection and the
 * presenter in onAttachedToWindow, and detaches them in onDetachedFromWindow. setConfig must run
 * before the view is attached or submitted, because the lateinit type and listener are read there.
 * The presenter answers through afterSetPassword, afterDoubleLinkUse, afterForgotPassword,
 * afterTooShortPassword and showError, which dismiss the progress dialog and then notify the
 * listener or show a popup.
 */
package pch.apps.pchslots.ui.authentication

import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.ViewGroup
import icepick.State
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.libraries.ui.widgets.dialogs.PopupGeneric
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.ActivityViewInjectorComponent
import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.mvp.presenter.authentication.SetPasswordPresenter
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.View
import pch.apps.pchslots.mvp.view.authentication.SetPasswordView as SetPasswordMvpView
import pch.apps.pchslots.ui.base.BaseDaggerView
import pch.apps.pchslots.ui.base.ComponentExposer
import pch.apps.pchslots.ui.common.PchFormTextInputLayout
import pch.apps.pchslots.utils.PCHAppProgressDialog
import pch.apps.pchslots.utils.cons.Constants

class SetPasswordView : FormView, SetPasswordMvpView {
    /**
     * Initialised as a field so that it exists before any constructor body calls inflateView on
     * it.
     */
    private val daggerInjector = DaggerInjectorForViewGroup()

    /**
     * lateinit: onAttachedToWindow and the submit click both read it, so reading it before
     * setConfig throws.
     */
    private lateinit var addPasswordType: SetPasswordDialog.Types

    /**
     * Optional pair whose first and second go to setPassword as its last two arguments, or both
     * null when absent.
     */
    private var userCredentials: Pair<String, String>? = null

    @JvmField
    @State
    var componentKey: String? = null

    lateinit var presenter: SetPasswordPresenter

    lateinit var resourceHandler: ResourceHandler

    lateinit var pchAppProgressDialog: PCHAppProgressDialog

    private lateinit var listener: SetPasswordDialog.ModalListener

    /**
     * All three constructors do the same work: inflate v_set_password into this view, then wire
     * the submit button.
     */
    constructor(context: Context) : super(context) {
        daggerInjector.inflateView(this, true)
        findViewById<AnimatedButton>(R.id.btnSubmit)!!.setOnClickListener {
            // The progress dialog and the presenter call are reached only when validation passes,
            // so an invalid form leaves the dialog hidden.
            if (isFormValid()) {
                showProgressBar()
                presenter.setPassword(
                        addPasswordType,
                        findViewById<PchFormTextInputLayout>(R.id.inputLayoutPassword)!!.textStr,
                        findViewById<PchFormTextInputLayout>(R.id.inputLayoutPassword2)!!.textStr,
                        userCredentials?.first,
                        userCredentials?.second
                )
            }
        }
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        daggerInjector.inflateView(this, true)
        findViewById<AnimatedButton>(R.id.btnSubmit)!!.setOnClickListener {
            if (isFormValid()) {
                showProgressBar()
                presenter.setPassword(
                        addPasswordType,
                        findViewById<PchFormTextInputLayout>(R.id.inputLayoutPassword)!!.textStr,
                        findViewById<PchFormTextInputLayout>(R.id.inputLayoutPassword2)!!.textStr,
                        userCredentials?.first,
                        userCredentials?.second
                )
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        daggerInjector.inflateView(this, true)
        findViewById<AnimatedButton>(R.id.btnSubmit)!!.setOnClickListener {
            if (isFormValid()) {
                showProgressBar()
                presenter.setPassword(
                        addPasswordType,
                        findViewById<PchFormTextInputLayout>(R.id.inputLayoutPassword)!!.textStr,
                        findViewById<PchFormTextInputLayout>(R.id.inputLayoutPassword2)!!.textStr,
                        userCredentials?.first,
                        userCredentials?.second
                )
            }
        }
    }

    fun initViewData(url: String) {

    }

    /**
     * Stores what onAttachedToWindow, the submit click and afterSetPassword later read, so it must
     * be called before attachment.
     */
    fun setConfig(addPasswordType: SetPasswordDialog.Types, userCredentials: Pair<String, String>?, listener: SetPasswordDialog.ModalListener) {
        this.addPasswordType = addPasswordType
        this.userCredentials = userCredentials
        this.listener = listener
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skipped in edit mode; otherwise the context must implement ComponentExposer, or the cast
        // throws.
        if (!isInEditMode) {
            daggerInjector.attach(
                    (context as ComponentExposer).componentKey, this
            )
            // Reads addPasswordType, which throws if setConfig has not run yet.
            presenter.onLogUpgradeSilverLaunch(addPasswordType)
        }
    }

    /**
     * Called only from afterForgotPassword, which passes control back to the listener as a cancel.
     */
    private fun onRejectButtonPressed() {
        listener.afterCancelSetPassword()
    }

    override fun notifyDismiss() {
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        daggerInjector.detach()
    }

    /**
     * Starts from the base form result and only ever lowers it. For "abc" against "abd", the
     * second field gets a mismatch error and the result is false even if the base check passed;
     * matching values clear no existing error.
     */
    override fun isFormValid(): Boolean {
        var success = super.isFormValid()
        if (findViewById<PchFormTextInputLayout>(R.id.inputLayoutPassword)!!.textStr != findViewById<PchFormTextInputLayout>(R.id.inputLayoutPassword2)!!.textStr) {
            success = false
            findViewById<PchFormTextInputLayout>(R.id.inputLayoutPassword2)!!.error = "Passwords don't match"
        }
        return success
    }

    /**
     * Connects this view to the base injection helper: it supplies the layout, context, stored
     * component key, presenter and MVP view from the outer instance.
     */
    inner class DaggerInjectorForViewGroup : BaseDaggerView<SetPasswordMvpView, SetPasswordView, ActivityViewInjectorComponent, ActivityInjectorComponent>() {
        override fun getLayoutId(): Int = R.layout.v_set_password
        override fun getContext(): Context = this@SetPasswordView.context
        override fun getComponentKey(): String? = this@SetPasswordView.componentKey
        override fun setComponentKey(key: String) {
            this@SetPasswordView.componentKey = key
        }
        override fun getPresenter(): Presenter<SetPasswordMvpView> = this@SetPasswordView.presenter
        override fun getPresenterView(): SetPasswordMvpView = this@SetPasswordView
        /**
         * Ignores the container argument and injects the outer view directly.
         */
        override fun inject(component: ActivityViewInjectorComponent, container: SetPasswordView) {
            component.injectSetPasswordView(this@SetPasswordView)
        }
        override fun createComponent(parentComponent: ActivityInjectorComponent): ActivityViewInjectorComponent =
                parentComponent.getActivityViewInjector()
    }

    /**
     * Dismisses the progress dialog first so the error popup is not left under a spinner.
     */
    override fun showError(textId: Int) {
        pchAppProgressDialog.dismiss()
        createErrorWrapper(
                this,
                resourceHandler,
                textId
        ).popup.show()
    }

    fun showProgressBar() {
        pchAppProgressDialog.show()
    }

    fun dismissProgressBar() {
        pchAppProgressDialog.dismiss()
    }

    override fun showError(textId: Int, optionLabel: String, callback: () -> Unit) {
        pchAppProgressDialog.dismiss()
        createErrorWrapperWithOption(
                this,
                resourceHandler,
                textId,
                optionLabel,
                callback
        ).popup.show()
    }

    /**
     * Shown when the presenter reports a link already used; the popup offers to request a
     * forgotten password instead.
     */
    override fun afterDoubleLinkUse() {
        val message = context.getString(R.string.set_password_double_use_message)
        val continueLabel = context.getString(R.string.set_password_double_use_continue)
        dismissProgressBar()
        val popupGeneric = PopupGeneric(context, "", message, continueLabel)
        popupGeneric.setIcon(R.drawable.ic_popup_alert)
        popupGeneric.setListener {
            // Only listener value 2 starts the forgotten-password request with a fresh progress
            // dialog; any value closes the popup.
            if (it == 2) {
                showProgressBar()
                presenter.getForgottenPassword()
            }
            popupGeneric.dismiss()
        }
        popupGeneric.closeButtonHidden = false
        popupGeneric.show()
    }

    override fun afterForgotPassword() {
        dismissProgressBar()
        onRejectButtonPressed()
    }

    override fun afterSetPassword(success: Boolean, username: String?, password: String?) {
        pchAppProgressDialog.dismiss()
        if (success) {
            // Sends a SparseArray to the listener: keys 1 and 2 hold true, 3 the username and 4
            // the password, plus the configured type.
            listener.afterSubmitSetPassword(SparseArray<Any>().apply {
                put(1, true)
                put(2, true)
                put(3, username)
                put(4, password)
            }, addPasswordType)

            // The success log runs after the listener has been notified.
            presenter.onLogUpgradeSilverSuccess()
        } else {
            // A failure reuses showError, which also dismisses the progress dialog.
            showError(Constants.ERRORS.ADD_PASSWORD_ERROR.textId)
        }
    }

    override fun afterTooShortPassword() {
        // Goes through showError, so the progress dialog started on submit is dismissed here as
        // well.
        showError(Constants.ERRORS.TOO_SHORT_PASSWORD_ERROR.textId)
    }
}
