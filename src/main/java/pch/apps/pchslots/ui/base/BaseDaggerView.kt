/*
 * Gives a custom view group its own dependency component, built from a parent component and cached
 * in the application under a key that the subclass stores. inflateView puts the layout into the
 * container. attach looks up or builds the component, injects it and attaches the presenter view.
 * detach reverses that and evicts the component, so attach must come before detach.
 */
package pch.apps.pchslots.ui.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import butterknife.ButterKnife

import java.util.UUID

import pch.apps.pchslots.PCHSlots
import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.View

import timber.log.Timber

abstract class BaseDaggerView<V : View, VG : ViewGroup, I : BaseComponent, IP : BaseComponent> {

    var parentKey: String? = null


    abstract fun getLayoutId(): Int

    abstract fun getContext(): Context

    abstract fun getComponentKey(): String?

    abstract fun setComponentKey(key: String)

    abstract fun getPresenter(): Presenter<V>

    abstract fun getPresenterView(): V

    abstract fun inject(component: I, container: VG)

    abstract fun createComponent(parentComponent: IP): I

    /**
     * The layout's views become children of container, and ButterKnife binds them with container
     * as both target and source.
     */
    fun inflateView(container: VG, isAutoButter: Boolean = true) {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), container)
        if (isAutoButter)
            ButterKnife.bind(container, container)
    }

    /**
     * parentKey must name a component already in the cache, such as an activity's componentKey, or
     * an IllegalStateException is thrown. If the subclass restores a key that is missing from the
     * cache, a new component is built under a new key.
     */
    fun attach(parentKey: String, container: VG) {
        this.parentKey = parentKey
        val pch = PCHSlots.getPchSlots(getContext())
        var component: BaseComponent? = null
        if (getComponentKey() == null) {
            setComponentKey(UUID.randomUUID().toString())
            val parent = pch.getComponent(this.parentKey!!) as IP?
                    ?: throw IllegalStateException("Parent component for View not found!")
            component = createComponent(parent)
            pch.putComponent(getComponentKey()!!, component!!)
        } else {
            component = pch.getComponent(getComponentKey()!!) as BaseComponent?
            if (component == null) {
                //unexpected
                Timber.tag("dagger_cache").w("Component(view) was not properly stored in cache or process was killed")
                Timber.tag("dagger_cache").w("recreating(view) component...")
                setComponentKey(UUID.randomUUID().toString())
                val parent = pch.getComponent(this.parentKey!!) as IP?
                        ?: throw IllegalStateException("Parent component for View not found!")
                component = createComponent(parent)
                pch.putComponent(getComponentKey()!!, component!!)
            }
        }
        inject(component as I, container)
        getPresenter().attachView(getPresenterView())
    }

    /**
     * Needs the component key that attach set; afterwards the cached component is gone and
     * parentKey is cleared.
     */
    fun detach() {
        getPresenter().detachView()
        PCHSlots.getPchSlots(getContext()).removeComponent(getComponentKey()!!)
        parentKey = null
    }

}
