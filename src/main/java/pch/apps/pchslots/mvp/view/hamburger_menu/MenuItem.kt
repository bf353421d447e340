/*
 * Contract for a menu row with an id, a nullable label and three toggle members.
 */
package pch.apps.pchslots.mvp.view.hamburger_menu

/**
 * One row of the hamburger menu; a toggle row (sound) also shows whether it is on.
 */
interface MenuItem {
    val id: Int
    val label: String?

    fun toggleShow(): Boolean

    fun toggleIsEnabled(): Boolean

    fun toggleEnable(enabled: Boolean)
}
