/*
 * Fragment base that inflates the subclass layout and optionally binds views with ButterKnife. It
 * saves and restores Icepick fields and forwards start, resume, pause, stop and destroy events to
 * registered LifeCycleView objects through one lazily created composite. Views added with
 * addLifeCycleView get each event until the fragment's view or the fragment itself is destroyed.
 * At that point the composite is destroyed, cleared and dropped.
 */
package pch.apps.pchslots.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import icepick.Icepick
import pch.apps.libraries.ui.base.LifeCycleView
import pch.apps.libraries.ui.base.LifeCycleViewComposite

abstract class BaseNormalFragment : Fragment() {
    private var lifeCycleCustomViews: LifeCycleViewComposite? = null
    private var unBinder: Unbinder? = null

    abstract val layoutId: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Icepick.restoreInstanceState(this, savedInstanceState)
        val view = inflater.inflate(layoutId, container, false)

        if (useButterKnife()) {
            unBinder = ButterKnife.bind(this, view)
        }

        return view
    }

    /**
     * Subclasses override this to return false and skip ButterKnife binding.
     */
    open fun useButterKnife(): Boolean = true

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the @State fields so that the restore call in onCreateView can bring them back
        // after recreation.
        Icepick.saveInstanceState(this, outState)
    }

    override fun onPause() {
        super.onPause()
        lifeCycleCustomViews?.onPause()
    }

    override fun onResume() {
        super.onResume()
        lifeCycleCustomViews?.onResume()
    }

    /**
     * The composite goes away with the view hierarchy. A later addLifeCycleView builds a new one,
     * so views registered after the view is recreated get events again.
     */
    override fun onDestroyView() {
        if (lifeCycleCustomViews != null) {
            lifeCycleCustomViews?.onDestroy()
            lifeCycleCustomViews?.clear()
        }
        lifeCycleCustomViews = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (lifeCycleCustomViews != null) {
            lifeCycleCustomViews?.onDestroy()
            lifeCycleCustomViews?.clear()
        }
        lifeCycleCustomViews = null
        super.onDestroy()
    }

    fun addLifeCycleView(lifeCycleView: LifeCycleView?) {
        // Created on the first registration only. A null argument still creates it but adds
        // nothing.
        if (lifeCycleCustomViews == null) {
            lifeCycleCustomViews = LifeCycleViewComposite()
        }
        lifeCycleView?.let { lifeCycleCustomViews?.add(it) }
    }

    fun removeLifeCycleView(lifeCycleView: LifeCycleView?) {
        // Does nothing when no composite exists yet.
        lifeCycleView?.let { lifeCycleCustomViews?.remove(it) }
    }

    override fun onStart() {
        super.onStart()
        lifeCycleCustomViews?.onStarted()
    }

    override fun onStop() {
        super.onStop()
        lifeCycleCustomViews?.onStop()
    }

    open fun unbind() {
        unBinder?.unbind()
        unBinder = null
    }
}
