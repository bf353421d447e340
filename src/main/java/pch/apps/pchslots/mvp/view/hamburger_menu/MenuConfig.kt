/*
 * Contract for the menu's content, in which the header and each item may be null.
 */
package pch.apps.pchslots.mvp.view.hamburger_menu

/**
 * What the hamburger menu shows: the user header and the items from the app load, in order.
 * A test menu also offers the ads wall.
 */
interface MenuConfig {
    val header: MenuHeader?
    val items: List<MenuItem?>
    val isTestMenu: Boolean
}
