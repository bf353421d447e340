/*
 * Callbacks through which a host activity gets register and sign-in requests.
 */
package pch.apps.pchslots.ui.unrecognized

interface UnrecognizedEventsListener {

    fun onRegisterButtonPressed()

    fun onSignInButtonPressed()

}
