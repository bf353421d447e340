/*
 * Shows ValidateEmailView in a dialog sized to 98% of the width and 60% of the height. When the
 * content view is created, it wires up the done and resend callbacks. It then posts the type,
 * subtitle and stored email to the view. setEmail works either before or after the view exists.
 */
package pch.apps.pchslots.ui.authentication

import android.content.Context
import android.view.View
import pch.apps.libraries.ui.widgets.dialogs.GenericDialog
import pch.apps.libraries.ui.widgets.dialogs.GenericDialogListener
import pch.apps.pchslots.R

class ValidateEmailDialog(
        context: Context,
        private val dialogType: ValidateEmailView.DialogType,
        listener: GenericDialogListener? = null,
        private val onDone: (() -> Unit)? = null,
        private val onResend: (() -> Unit)? = null

) : GenericDialog(context, listener) {

    private val widthFraction: Float = 0.98f
    private val heightFraction: Float = 0.6f
    private val layoutId: Int = R.layout.dialog_validate_email
    var subtitle: String? = null
    var dialogView: View? = null
    private var email: String? = null

    override fun getHeightRatio(): Float {
        return heightFraction
    }

    override fun getLayoutRes(): Int {
        return layoutId
    }

    override fun getWidthRatio(): Float {
        return widthFraction
    }

    override fun onViewCreated(view: View) {
        dialogView = view
        // Every use of the view in this method is a nullable lookup, so a layout without
        // validateEmailDialogView makes all of these steps do nothing.
        view.findViewById<ValidateEmailView>(R.id.validateEmailDialogView)?.viewRef = view
        // Done closes this dialog first and then runs the optional onDone action.
        dialogView?.findViewById<ValidateEmailView>(R.id.validateEmailDialogView)?.viewDoneCallback = {
            dismiss()
            if (onDone != null) {
                onDone.invoke()
            }
        }
        dialogView?.findViewById<ValidateEmailView>(R.id.validateEmailDialogView)?.resendLinkCallback = onResend
        // The posted step reads subtitle and email when it runs, so values set right after the
        // dialog is shown still apply.
        dialogView?.findViewById<ValidateEmailView>(R.id.validateEmailDialogView)?.post {
            dialogView?.findViewById<ValidateEmailView>(R.id.validateEmailDialogView)?.setType(dialogType, subtitle)
            email?.apply {
                dialogView?.findViewById<ValidateEmailView>(R.id.validateEmailDialogView)?.setEmail(this)
            }
        }
    }

    /**
     * Before the view exists, the email is only stored and applied by the posted step in
     * onViewCreated; after that, it is also pushed to the view right away.
     */
    fun setEmail(email: String) {
        this.email = email
        dialogView?.findViewById<ValidateEmailView>(R.id.validateEmailDialogView)?.setEmail(email)
    }
}
