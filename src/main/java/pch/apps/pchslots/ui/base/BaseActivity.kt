/*
 * Base for the app's activities: it builds or reuses a dependency component for each activity,
 * switches fragments inside a container, and passes lifecycle events to a presenter and to
 * registered custom views. onCreate restores saved fields and injects from the component cached in
 * the application under componentKey. It then sets the layout unless noLayout() says otherwise and
 * attaches the presenter view. onDestroy detaches the presenter and drops the cached component
 * only when the activity is finishing. Fragment navigation names back stack entries
 * "destiny_base", so a later request from the destination back to its base pops that entry instead
 * of adding a new one.
 */
package pch.apps.pchslots.ui.base

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle

import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import butterknife.ButterKnife

import icepick.Icepick
import icepick.State

import java.util.UUID

import kotlin.system.exitProcess

import pch.apps.libraries.ui.base.LifeCycleView
import pch.apps.libraries.ui.base.LifeCycleViewComposite
import pch.apps.libraries.ui.widgets.dialogs.PopupGeneric
import pch.apps.pchslots.PCHSlots
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.DaggerActivityInjectorComponent
import pch.apps.pchslots.dagger.modules.ActivityModule
import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.View

import timber.log.Timber

/**
 * V is the presenter's view type; subclasses supply the layout, fragments by tag, the presenter
 * and the injection.
 */
abstract class BaseActivity<V : View> : AppCompatActivity(), ComponentExposer {

    /**
     * Tag of the fragment most recently requested through loadFragment, set even when the request
     * only popped the back stack.
     */
    var mCurrentFragmentTag: String? = null
    /**
     * Created lazily by addLifeCycleView and reset to null in onDestroy; while null, no custom
     * view gets lifecycle calls.
     */
    var mLifeCycleCustomViews: LifeCycleViewComposite? = null
    /**
     * Icepick saves and restores this, so a recreated activity finds the same cached component; it
     * stays uninitialized until getComponent assigns it.
     */
    @State
    override lateinit var componentKey: String
    /**
     * lateinit, so inject() must assign it before onCreate hands it this activity, or access
     * throws.
     */
    lateinit var activityHandler: ActivityHandler


    abstract fun getLayoutId(): Int
    abstract fun createFragment(tag: String, params: Bundle?): Fragment?

    abstract fun getPresenter(): Presenter<V>?
    abstract fun getPresenterView(): V
    abstract fun inject(component: ActivityInjectorComponent)

    /**
     * Return true to skip setContentView and ButterKnife binding in onCreate.
     */
    open fun noLayout(): Boolean = false


    /**
     * Example: going from base "A" to destiny "B" with addToBackStack names the entry "B_A". A
     * later call with base "B" and destiny "A" finds "B_A" and pops it inclusively, which returns
     * to A. A null base tag is joined as the text "null".
     */
    private fun _loadFragment(containerViewId: Int,
                              fragmentBaseTag: String?,
                              fragmentDestinyTag: String,
                              addToBackStack: Boolean,
                              params: Bundle?,
                              @AnimRes @AnimatorRes enterAnimation: Int,
                              @AnimRes @AnimatorRes exitAnimation: Int) {
        var fragment: Fragment?
        val sfm = supportFragmentManager
        // an entry named "base_destiny" means the destination is already on the stack: go back to it
        if (isFragmentInBackstack(sfm, fragmentBaseTag + "_" + fragmentDestinyTag)) {
            sfm.popBackStackImmediate(fragmentBaseTag + "_" + fragmentDestinyTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            fragment = sfm.findFragmentByTag(fragmentDestinyTag)
            val ft = sfm.beginTransaction()
            // A value of -1 in either animation means no custom animation; the short loadFragment
            // overload passes -1 for both.
            if (enterAnimation != -1 && exitAnimation != -1) {
                ft.setCustomAnimations(enterAnimation, exitAnimation)
            }
            // For a tag not yet in the manager, createFragment must return a fragment; it gets an
            // empty Bundle as arguments so later params can be merged into them.
            if (fragment == null) {
                fragment = createFragment(fragmentDestinyTag, params)
                if (fragment != null && fragment.arguments == null) {
                    fragment.arguments = Bundle()
                }

            } else if (params != null) {
                fragment.arguments!!.putAll(params)
            }

            // A fragment that is already added, for example one hidden by hideFragment, is shown
            // again rather than replaced, so it keeps its state.
            if (fragment != null && fragment.isAdded) {
                ft.show(fragment!!)
                if (addToBackStack && !isFragmentInBackstack(sfm, fragmentDestinyTag + "_" + fragmentBaseTag)) {
                    ft.addToBackStack(fragmentDestinyTag + "_" + fragmentBaseTag)
                }
                // commitAllowingStateLoss lets the switch happen after onSaveInstanceState without
                // an exception, though the change may then not be restored.
                ft.commitAllowingStateLoss()
            } else {
                ft.replace(containerViewId, fragment!!, fragmentDestinyTag)
                if (addToBackStack && !isFragmentInBackstack(sfm, fragmentDestinyTag + "_" + fragmentBaseTag)) {
                    ft.addToBackStack(fragmentDestinyTag + "_" + fragmentBaseTag)
                }
                ft.commitAllowingStateLoss()
            }
            // Runs the commit now, so the fragment is attached and seen by lookups such as
            // getVisibleFragment as soon as this returns.
            sfm.executePendingTransactions()
        }
        mCurrentFragmentTag = fragmentDestinyTag
    }


    private fun createComponent(pch: PCHSlots): ActivityInjectorComponent {
        return DaggerActivityInjectorComponent.builder()
                .baseApplicationComponent(pch.applicationComponent)
                .activityModule(ActivityModule(this))
                .build()
    }

    /**
     * Reuses the component cached under componentKey, so configuration changes keep the same
     * injected objects; Icepick must have restored the key before this runs.
     */
    private fun getComponent(): ActivityInjectorComponent {
        val pch = PCHSlots.getPchSlots(this)
        var component: ActivityInjectorComponent?
        if (!this::componentKey.isInitialized) {
            componentKey = UUID.randomUUID().toString()
            component = createComponent(pch)
            pch.putComponent(componentKey, component)
        } else {
            // The key was restored but no component is cached, for example after the process was
            // recreated, so a fresh component is built under a new key.
            component = pch.getComponent(componentKey) as ActivityInjectorComponent?
            if (component == null) {
                //unexpected
                Timber.tag("dagger_cache").w("Component was not properly stored in cache or process was killed")
                Timber.tag("dagger_cache").w("recreating component...")
                componentKey = UUID.randomUUID().toString()
                component = createComponent(pch)
                pch.putComponent(componentKey, component)
            }
        }
        return component
    }


    /**
     * Returns the first visible fragment in the manager's list order, or null; when several are
     * visible, only the first is reported.
     */
    fun getVisibleFragment(): Fragment? {
        val fragments = supportFragmentManager.fragments
        if (!fragments.isEmpty()) {
            for (fragment in fragments) {
                if (fragment != null && fragment.isVisible)
                    return fragment
            }
        }

        return null
    }

    fun getVisibleFragmentTag(): String? {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment != null && fragment.isVisible)
                return fragment.tag
        }
        return null
    }

    /**
     * Linear scan by entry name; entries added without a name never match.
     */
    private fun isFragmentInBackstack(fragmentManager: FragmentManager, tag: String): Boolean {
        Timber.tag("Fragment_backstack").d("The fragment backstack has %s transactions", fragmentManager.backStackEntryCount)
        for (index in 0 until fragmentManager.backStackEntryCount) {
            if (tag == fragmentManager.getBackStackEntryAt(index).name) {
                return true
            }
        }
        return false
    }



    fun loadFragment(containerViewId: Int,
                     fragmentBaseTag: String?,
                     destinyTag: String,
                     addToBackStack: Boolean,
                     params: Bundle?,
                     @AnimRes @AnimatorRes enterAnimation: Int,
                     @AnimRes @AnimatorRes exitAnimation: Int) {
        _loadFragment(containerViewId, fragmentBaseTag, destinyTag, addToBackStack, params, enterAnimation, exitAnimation)
    }

    fun loadFragment(containerViewId: Int,
                     fragmentBaseTag: String?,
                     destinyTag: String,
                     addToBackStack: Boolean,
                     params: Bundle?) {
        _loadFragment(containerViewId, fragmentBaseTag, destinyTag, addToBackStack, params, -1, -1)
    }

    /**
     * Hides without removing, so a later loadFragment for the same tag shows it again through the
     * isAdded branch.
     */
    fun hideFragment(fragmentTag: String) {
        val sfm = supportFragmentManager
        val fragment = sfm.findFragmentByTag(fragmentTag)
        if (fragment != null) {
            val ft = sfm.beginTransaction().hide(fragment)
            ft.commitAllowingStateLoss()
            sfm.executePendingTransactions()
        }

    }


    /**
     * Given params replace the dialog's arguments entirely; null leaves the existing arguments as
     * they are.
     */
    fun loadDialogFragment(tag: String, fragment: DialogFragment, params: Bundle?) {
        if (params != null)
            fragment.arguments = params
        fragment.show(supportFragmentManager, tag)
    }

    fun addLifeCycleView(view: LifeCycleView) {
        if (mLifeCycleCustomViews == null)
            mLifeCycleCustomViews = LifeCycleViewComposite()
        mLifeCycleCustomViews!!.add(view)
    }

    fun removeLifeCycleView(view: LifeCycleView) {
        mLifeCycleCustomViews?.remove(view)
    }


    /**
     * Order matters: Icepick restores componentKey before getComponent reads it, and inject runs
     * before activityHandler is used and before the presenter is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Icepick.restoreInstanceState(this, savedInstanceState)
        inject(getComponent())
        activityHandler.let {
            it.activity = this
        }
        if (!noLayout()) {
            setContentView(getLayoutId())
            ButterKnife.bind(this)
        }
        if (getPresenter() != null) getPresenter()!!.attachView(getPresenterView())
        // The hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC)
    }

    override fun onStop() {
        super.onStop()
        mLifeCycleCustomViews?.onStop()
    }

    override fun onPause() {
        super.onPause()
        mLifeCycleCustomViews?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mLifeCycleCustomViews?.onResume()
    }

    /**
     * The component is removed only when finishing; after a configuration change it stays cached,
     * and the recreated activity finds it through the saved componentKey.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (getPresenter() != null) getPresenter()!!.detachView()
        if (isFinishing) {
            PCHSlots.getPchSlots(this).removeComponent(componentKey)
        }
        // Drops the handler's reference to this activity so it is not held past destruction.
        activityHandler.let { it.activity = null }
        mLifeCycleCustomViews?.let {
            it.onDestroy()
            it.clear()
            // Nulling the composite lets addLifeCycleView start a fresh one.
            mLifeCycleCustomViews = null
        }
    }

    /**
     * Popping inclusively to the first entry empties the whole back stack; popBackStack is
     * asynchronous, so the stack is empty only after the manager runs the pop.
     */
    fun clearBackStack() {
        Timber.d("clearBackStack")
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            val first = fragmentManager.getBackStackEntryAt(0)
            fragmentManager.popBackStack(first.id,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    fun showMaintenanceDialog() {
        val dialog = PopupGeneric(this,
                R.layout.popup_dialog_base)
        // Not cancelable, so the back key or a touch outside cannot close it; only the listener
        // does.
        dialog.setCancelable(false)
        // dismissing the dialog closes the whole app
        dialog.setListener {
            Timber.d("Maintanance mode dismissed killing the app")
            dialog.dismiss()
            finishAffinity()
            exitProcess(0)
        }
        // Skips showing on an activity that is already finishing.
        if (!isFinishing)
            dialog.show()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState %s", javaClass.name)
        // Stores the @State fields, including componentKey, for the next onCreate.
        Icepick.saveInstanceState(this, outState)
    }

    fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
