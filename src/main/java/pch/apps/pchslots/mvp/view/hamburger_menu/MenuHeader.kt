/*
 * Read-only contract for the menu header, with all four values declared non-null.
 */
package pch.apps.pchslots.mvp.view.hamburger_menu

/** The hamburger menu's header: whether a user is signed, their name and email, the app version. */
interface MenuHeader {
    val isUserSigned: Boolean
    val userFullName: String
    val email: String
    val version: String
}
