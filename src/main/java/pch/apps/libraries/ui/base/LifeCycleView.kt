/*
 * Lifecycle callbacks that a hosting screen forwards, one per activity event.
 */
package pch.apps.libraries.ui.base

/**
 * A view that follows the lifecycle of the screen hosting it.
 */
interface LifeCycleView {
    fun onStarted()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
}
