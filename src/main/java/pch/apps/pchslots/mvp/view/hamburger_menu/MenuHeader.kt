package pch.apps.pchslots.mvp.view.hamburger_menu

/**
 * The top of the hamburger menu: who is signed in and the app version.
 */
interface MenuHeader {
    val isUserSigned: Boolean
    val userFullName: String
    val email: String
    val version: String
}
