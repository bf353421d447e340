/*
 * Shows an email form that, on submit, shows a progress dialog and asks the presenter to require a
 * password for the typed email. The presenter answers through onSuccess, which opens a reusable
 * check-email dialog, or through a showError overload, which shows an error popup; all of these
 * dismiss the progress dialog. The inner injector inflates the layout during construction and
 * joins the presenter to the activity's component while the view is attached to a window.
 * setConfig supplies the host dialog that closes when the check-email dialog is dismissed.
 */
package pch.apps.pchslots.ui.authentication

import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import icepick.State
import javax.inject.Inject
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.libraries.ui.widgets.dialogs.GenericDialog
import pch.apps.libraries.ui.widgets.dialogs.GenericDialogListener
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.ActivityViewInjectorComponent
import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.mvp.presenter.authentication.SilverRegEmailDetectedPresenter
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.View
import pch.apps.pchslots.mvp.view.authentication.SilverRegEmailDetectedView as SilverRegEmailDetectedPresenterView
import pch.apps.pchslots.ui.base.BaseDaggerView
import pch.apps.pchslots.ui.base.ComponentExposer
import pch.apps.pchslots.ui.common.PchFormTextInputLayout
import pch.apps.pchslots.utils.PCHAppProgressDialog

class SilverRegEmailDetectedView : FormView, SilverRegEmailDetectedPresenterView {

    /**
     * These lateinit fields are read only inside click handlers and presenter callbacks, never
     * during construction.
     */
    @Inject lateinit var presenter: SilverRegEmailDetectedPresenter
    @Inject lateinit var resourceHandler: ResourceHandler
    @Inject lateinit var pchAppProgressDialog: PCHAppProgressDialog

    /**
     * Saved and restored by Icepick with instance state; the inner injector reads and writes it
     * through getComponentKey and setComponentKey.
     */
    @JvmField @State var componentKey: String? = null

    /**
     * Declared above the init block, so it is built before that block calls inflateView on it.
     */
    private var daggerInjector = DaggerInjectorForViewGroup()
    /**
     * Created on the first onSuccess and reused after that, so repeated successes do not stack
     * dialogs.
     */
    private var checkEmailDialog: ValidateEmailDialog? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Lateinit: reading it in onDialogDismissed throws if setConfig has not run.
     */
    private lateinit var dialogRef: GenericDialog

    init {
        // Inflates the form into this view; the findViewById lookups below depend on it.
        daggerInjector.inflateView(this, false)

        // The progress shown here is dismissed by onSuccess or by either showError overload.
        findViewById<AnimatedButton>(R.id.btnSubmit)!!.setOnClickListener {
            pchAppProgressDialog.show()
            presenter.mandatePassword(findViewById<PchFormTextInputLayout>(R.id.inputLayoutEmail)!!.textStr)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            // The hosting context must implement ComponentExposer or this cast throws; edit mode
            // skips the step so layout previews still render.
            daggerInjector.attach((context as ComponentExposer).componentKey, this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        daggerInjector.detach()
    }

    override fun onSuccess(email: String) {
        pchAppProgressDialog.dismiss()
        if (checkEmailDialog == null) {
            // The resend action repeats the submit step: it shows progress and sends the field's
            // current text, so the presenter's answer comes back through onSuccess again.
            checkEmailDialog = ValidateEmailDialog(context,
                    ValidateEmailView.DialogType.CHECK,
                    object : GenericDialogListener{
                        override fun onDialogDismissed(isTapOutside: Boolean) {
                            // Dismissing the check-email dialog also closes the host dialog that
                            // was passed to setConfig.
                            dialogRef.dismiss()
                        }

                        override fun onDialogShowed() {

                        }

                    },
                    onResend = {
                        pchAppProgressDialog.show()
                        presenter.mandatePassword(findViewById<PchFormTextInputLayout>(R.id.inputLayoutEmail)!!.textStr)
                    }).apply {
                // This runs only when the dialog is built, so a later success with another email
                // still shows the first one.
                setEmail(email)
            }
        }

        // Guards against calling show on a dialog that is already open when success arrives twice.
        if (!checkEmailDialog!!.isShowing){
            checkEmailDialog!!.show()
        }
    }

    override fun showError(errorType: Int) {
        pchAppProgressDialog.dismiss()
        createErrorWrapper(this, resourceHandler, errorType).apply {
            popup.show()
        }
    }

    override fun showError(errorType: Int, optionLabel: String, callback: () -> Unit) {
        pchAppProgressDialog.dismiss()
        createErrorWrapperWithOption(this, resourceHandler, errorType, optionLabel, callback).apply {
            popup.show()
        }
    }

    override fun notifyDismiss() {

    }

    fun setConfig(dialogRef: GenericDialog, email: String) {
        this.dialogRef = dialogRef
        findViewById<PchFormTextInputLayout>(R.id.inputLayoutEmail)!!.editText?.setText(email)
    }

    inner class DaggerInjectorForViewGroup : BaseDaggerView<SilverRegEmailDetectedPresenterView, SilverRegEmailDetectedView, ActivityViewInjectorComponent, ActivityInjectorComponent>() {
        override fun getLayoutId(): Int = R.layout.view_enter_your_email_to_upgrade_form
        override fun getContext(): Context = this@SilverRegEmailDetectedView.context
        override fun getComponentKey(): String? = this@SilverRegEmailDetectedView.componentKey
        override fun setComponentKey(key: String) {
            this@SilverRegEmailDetectedView.componentKey = key
        }
        override fun getPresenter(): Presenter<SilverRegEmailDetectedPresenterView> = this@SilverRegEmailDetectedView.presenter
        override fun getPresenterView(): SilverRegEmailDetectedPresenterView = this@SilverRegEmailDetectedView
        /**
         * The container argument is ignored; the outer view is always the one injected.
         */
        override fun inject(component: ActivityViewInjectorComponent, container: SilverRegEmailDetectedView) {
            component.injectSilverRegEmailDetectedView(this@SilverRegEmailDetectedView)
        }
        override fun createComponent(parentComponent: ActivityInjectorComponent): ActivityViewInjectorComponent =
                parentComponent.getActivityViewInjector()
    }

}
