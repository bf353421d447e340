/*
 * Fragment base that gives each screen its own dependency-injection component. The component is
 * built from the hosting activity's component and stored in the application-wide cache under a
 * random key. onAttach reads the activity as a ComponentExposer. onActivityCreated then resolves
 * the component, creating it on first use or after the cache lost it, calls inject and attaches
 * the presenter to its view. Icepick saves the key, so a recreated fragment finds the same cached
 * component. onDestroy detaches the presenter and drops the component only when the activity
 * finishes or the fragment is being removed.
 */
package pch.apps.pchslots.ui.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import butterknife.ButterKnife
import butterknife.Unbinder
import icepick.Icepick
import icepick.State
import java.util.UUID
import pch.apps.pchslots.PCHSlots
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.View
import timber.log.Timber

abstract class BaseFragment<V : View, C : BaseComponent> : BaseNormalFragment(),
    ComponentExposer {
    private var parentComponent: ComponentExposer? = null
    private var unBinder: Unbinder? = null

    /**
     * Empty until the component getter first runs. Icepick saves and restores it, so after a
     * configuration change the same cached component is reused instead of a new one being built.
     */
    @JvmField
    @State
    var mComponentKey: String = ""
    /**
     * When false, onCreateView skips ButterKnife binding. It is set through bindOnViewCreated,
     * which only takes effect if called before onCreateView.
     */
    private var bindEnable = true

    abstract override val layoutId: Int

    abstract fun inject(component: C)

    abstract fun createComponent(activityInjector: ActivityInjectorComponent): C

    abstract fun getPresenter(): Presenter<V>?

    abstract fun getPresenterView(): V

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ComponentExposer or this cast fails. The reference is
        // kept to look up the parent component's key later.
        parentComponent = activity as ComponentExposer
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): android.view.View? {
        // This replaces BaseNormalFragment's onCreateView without calling super, so here the
        // bindEnable flag, not useButterKnife, decides whether views are bound.
        Icepick.restoreInstanceState(this, savedInstanceState)
        val view = inflater.inflate(layoutId, container, false)

        if (bindEnable) {
            unBinder = ButterKnife.bind(this, view)
        }

        return view
    }

    fun bindOnViewCreated(bindEnable: Boolean) {
        this.bindEnable = bindEnable
    }

    // Takes the cached component by key, or creates and caches a new one from the parent's component.
    private val component: C
        get() {
            var component: C?
            val app = PCHSlots.getPchSlots(activity!!)

            // An empty key means a first run with no saved state, so a fresh UUID becomes the
            // cache key. If the parent activity's component is missing from the cache,
            // IllegalStateException is thrown.
            if (mComponentKey.isEmpty()) {
                mComponentKey = UUID.randomUUID().toString()
                component = createComponent(
                    app.getComponent(parentComponent!!.componentKey)
                            as ActivityInjectorComponent? ?: throw IllegalStateException(
                        "Parent component for fragment not found!"
                    )
                )
                app.putComponent(mComponentKey, component!!)
            } else {
                // A saved key with no cached entry, as after the process was recreated, falls back
                // to building a new component under a new key.
                component = app.getComponent(mComponentKey) as C?

                if (component == null) {
                    Timber.tag("dagger_cache")
                        .w("Component(fragment) was not properly stored in cache or process was killed")
                    Timber.tag("dagger_cache")
                        .w("recreating(fragment) component...")

                    mComponentKey = UUID.randomUUID().toString()
                    component = createComponent(
                        app.getComponent(parentComponent!!.componentKey)
                                as ActivityInjectorComponent? ?: throw IllegalStateException(
                            "Parent component for fragment not found!"
                        )
                    )
                    app.putComponent(mComponentKey, component!!)
                }
            }

            return component!!
        }

    override val componentKey: String get() = mComponentKey

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Injection runs before the presenter is fetched and attached, so anything getPresenter
        // reads from injected fields is already set.
        inject(component)
        getPresenter()?.attachView(getPresenterView())
    }

    override fun onDestroy() {
        getPresenter()?.detachView()
        activity?.let {
            // On a configuration change neither flag is true, so the component stays cached for
            // the recreated fragment to find by its saved key.
            if (it.isFinishing || isRemoving) {
                val app = PCHSlots.getPchSlots(it)
                app.removeComponent(mComponentKey)
                parentComponent = null
            }
        }
        super.onDestroy()
    }

    override fun onDetach() {
        // Tells the host activity which tagged fragment detached. Untagged fragments and
        // activities that are not listeners are skipped.
        if (tag != null && activity != null && activity is OnDetachFragmentListener) {
            (activity as OnDetachFragmentListener).onFragmentDetached(tag!!)
        }
        super.onDetach()
    }

    fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    fun hideKeyBoard() {
        // Must be called while attached to an activity, or the cast fails. With no view the window
        // token is null.
        val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
            as InputMethodManager
        inputManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    override fun unbind() {
        // Releases the bindings made in onCreateView and clears the reference, so repeated calls
        // do nothing extra.
        unBinder?.unbind()
        unBinder = null
    }
}
