/*
 * Callback an activity implements to learn which tagged fragment detached.
 */
package pch.apps.pchslots.ui.base

interface OnDetachFragmentListener {
    fun onFragmentDetached(tag: String)
}
