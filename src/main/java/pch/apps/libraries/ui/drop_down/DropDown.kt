/*
 * Minimal handle that other code holds to close a drop down without knowing its concrete type.
 */
package pch.apps.libraries.ui.drop_down

/**
 * A drop-down modal that the nav bar can close.
 */
interface DropDown {
    fun close()
}
