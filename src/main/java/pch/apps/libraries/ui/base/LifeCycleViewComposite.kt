/*
 * Fans the screen's lifecycle events out to the registered views, in the order they were added.
 */
package pch.apps.libraries.ui.base

/**
 * Passes each lifecycle event on to every view added to it.
 */
class LifeCycleViewComposite : LifeCycleView {
    private val views = ArrayList<LifeCycleView>()

    fun add(view: LifeCycleView) {
        // Duplicates are found by equals and ignored, so a view added twice gets each event once
        // and a single remove drops it.
        if (!views.contains(view)) views.add(view)
    }

    fun remove(view: LifeCycleView) {
        views.remove(view)
    }

    fun clear() {
        views.clear()
    }

    // A copy, so a view may remove itself while being told.
    override fun onStarted() = ArrayList(views).forEach { it.onStarted() }

    override fun onResume() = ArrayList(views).forEach { it.onResume() }

    override fun onPause() = ArrayList(views).forEach { it.onPause() }

    override fun onStop() = ArrayList(views).forEach { it.onStop() }

    override fun onDestroy() = ArrayList(views).forEach { it.onDestroy() }
}
