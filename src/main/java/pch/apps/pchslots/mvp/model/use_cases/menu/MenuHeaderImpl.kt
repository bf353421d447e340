/*
 * Immutable value carrying the menu header's sign-in flag, full name, email and version string,
 * with data-class equality and copy.
 */
package pch.apps.pchslots.mvp.model.use_cases.menu

import pch.apps.pchslots.mvp.view.hamburger_menu.MenuHeader

data class MenuHeaderImpl(override val isUserSigned: Boolean,
                          override val userFullName: String,
                          override val email: String,
                          override val version: String) : MenuHeader
