/*
 * Hosts the slot machine custom view in a fragment that has no presenter and serves as its own
 * View. onCreate reads an optional pending game type from the arguments. Once the activity exists,
 * that type is handed to the custom view and then cleared, and the view's left-swipe menu is
 * built. Results and nav-bar hiding go through the host activity as MainActivityI, and errors
 * appear as popups built with the injected ResourceHandler.
 */
package pch.apps.pchslots.ui.slot_machine

import android.os.Bundle
import androidx.annotation.StringRes
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.eventbus.slot_machine.SlotMachineEvent
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.View
import pch.apps.pchslots.ui.MainActivityI
import pch.apps.pchslots.ui.base.BaseFragment
import pch.apps.pchslots.ui.common.left_slider.LeftSwipeView
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import timber.log.Timber
import javax.inject.Inject

class SlotMachineFragment : BaseFragment<View, FragmentInjectorComponent>(),
        View {

    override fun getPresenter(): Presenter<View>? = null
    override val layoutId: Int = R.layout.fragment_slot_machine
    override fun getPresenterView(): View = this
    /**
     * Set only from the arguments in onCreate and reset to null once passed to the custom view, so
     * each activity creation delivers it at most once.
     */
    var pendingGameType: SlotMachineEvent.Type? = null
    @Inject
    lateinit var mResourceHandler: ResourceHandler


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // -1 marks a missing argument; a value that no Type's value matches also leaves
            // pendingGameType null, because find returns null.
            var gameType = it.getInt("PENDING_GAME_TYPE_PARAM", -1)
            if (gameType != -1) {
                pendingGameType = SlotMachineEvent.Type.values().find { v -> v.value == gameType }
            }
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addLifeCycleView(this.view!!.findViewById<SlotMachineCustomView>(R.id.slotMachineCustomView))
        hideNavBar()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        with(view!!.findViewById<SlotMachineCustomView>(R.id.slotMachineCustomView)!!) {
            init(this@SlotMachineFragment, this@SlotMachineFragment.pendingGameType)
        }
        pendingGameType = null


        // Runs after init, so the left-swipe menu is built on an initialized custom view.
        view!!.findViewById<SlotMachineCustomView>(R.id.slotMachineCustomView)!!
                .createLeftSwipeMenuContent()
    }

    /**
     * A null result becomes 0 and a null bundle becomes an empty Bundle, so the activity always
     * receives non-null values.
     */
    fun finishWithResult(result: Int?, authorizedGames: Bundle?) {
        mainActivityI.removeSlotFragment(813, result
                ?: 0, authorizedGames ?: Bundle())
        Timber.d("finishWithResult= $result")
    }

    /**
     * The cast throws if the fragment has no activity or the activity does not implement
     * MainActivityI.
     */
    val mainActivityI: MainActivityI
        get() = activity as MainActivityI

    fun hideNavBar() {
        mainActivityI.hideNavBar()
    }

    /**
     * Needs the view to exist; the LeftSwipeView is looked up inside the custom view, not the
     * fragment root.
     */
    fun enableGoToSweepstakesWall(enable: Boolean) {
        view!!
                .findViewById<SlotMachineCustomView>(R.id.slotMachineCustomView)!!
                .findViewById<LeftSwipeView>(R.id.leftSwipeView)!!
                .enableGoToSweepstakesWall(enable)
    }

    override fun inject(component: FragmentInjectorComponent) {
        component.injectSlotMachineFragment(this)
    }

    /**
     * Reuses the activity component's fragmentInjector instead of building a new component.
     */
    override fun createComponent(activityComponent: ActivityInjectorComponent): FragmentInjectorComponent {
        return activityComponent.fragmentInjector
    }

    override fun showError(@StringRes errorRes: Int) {
            // Nothing is shown when createErrorWrapper returns null.
            createErrorWrapper(this,mResourceHandler,errorRes)?.popup?.show()
    }

    /**
     * As in the single-argument version, nothing is shown when the wrapper is null.
     */
    override fun showError(@StringRes errorRes: Int, optionLabel: String, callback: () -> Unit) {
            createErrorWrapperWithOption(this,mResourceHandler,errorRes, optionLabel, callback)?.popup?.show()
    }

    companion object
}
