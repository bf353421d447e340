/*
 * Shared auth-form calls: toggle dialogs, show form and password errors, and report a signed-in
 * email.
 */
package pch.apps.pchslots.mvp.view.authentication

interface BaseAuthenticationView {

    fun showPasswordConfirmationDialog(show: Boolean)
    fun showProgressDialog(show: Boolean)
    fun showFormErrors(formErrors: MutableList<FormError>)
    fun notifyUserSigned(email: String?)

    fun showPasswordError()
}
