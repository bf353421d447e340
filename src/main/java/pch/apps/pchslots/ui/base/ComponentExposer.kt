package pch.apps.pchslots.ui.base

/**
 * Lets a child fragment find its parent's cached component by key.
 */
interface ComponentExposer {
    //used from fragments
    val componentKey: String
}
