package pch.apps.pchslots.ui.authentication

import android.content.Context
import android.view.View

import com.google.android.material.textfield.TextInputEditText

import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.libraries.ui.widgets.dialogs.GenericDialog
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.common.PchFormTextInputLayout

/**
 * Dialog that shows the user's e-mail and asks for the password,
 * passing the entered password to the listener on submit.
 */
class PasswordConfirmationDialog(context: Context, private val email: String, private val onPassword: (String) -> Unit) : GenericDialog(context) {
    override fun getLayoutRes(): Int = R.layout.d_password_confirmation
    override fun getWidthRatio(): Float = 0.98F
    override fun getHeightRatio(): Float = 0.95F

    private lateinit var formView: View

    /**
     * formView is kept for showPasswordError, which throws if called before the view is created.
     */
    override fun onViewCreated(view: View) {
        formView = view

        //  Set user email
        view.findViewById<TextInputEditText>(R.id.editTextEmail)!!.setText(email)

        //  Set submit listener
        formView.findViewById<AnimatedButton>(R.id.btnSubmit)!!.setOnClickListener { formView.findViewById<TextInputEditText>(R.id.editTextPassword)!!.text?.toString()?.let(onPassword) }
    }

    fun showPasswordError() {
        formView.findViewById<PchFormTextInputLayout>(R.id.inputLayoutPassword)!!.setError(context.resources.getString(R.string.password_confirmation_wrong_password))
    }
}
