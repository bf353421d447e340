/*
 * Shows the sweepstakes wall: a horizontal list of sweepstakes, or a set of messages when none are
 * available. The injected presenter drives the screen through the SweepstakesWallView methods, and
 * the fragment forwards lifecycle events and clicks to it. When the activity is created, it asks
 * the presenter to load, passing a one-shot AUTO_EXECUTE_CP argument. It also binds to
 * TimerService and subscribes two time-event observers, both of which call presenter.onMidnight;
 * onDestroy unsubscribes them and unbinds. The host activity must implement MainActivityI, and
 * leaving the screen goes through it.
 */
package pch.apps.pchslots.ui.sweeps

import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Rect
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_sweeptakes.view.*

import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.mvp.model.use_cases.sweep.model.Sweepstake
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.sweeps.SweepstakesWallPresenter
import pch.apps.pchslots.mvp.view.sweeps.SweepstakesWallView
import pch.apps.pchslots.services.SimpleServiceConnection
import pch.apps.pchslots.services.timer.EventsTimerManager
import pch.apps.pchslots.services.timer.TimeEventObserverImpl
import pch.apps.pchslots.services.timer.TimerService
import pch.apps.pchslots.ui.MainActivityI
import pch.apps.pchslots.ui.base.BaseFragment
import pch.apps.pchslots.ui.slot_machine.popup.TournamentExpiredPopUp
import pch.apps.pchslots.utils.PCHAppProgressDialog
import pch.apps.pchslots.utils.ktx.clearStyle
import pch.apps.pchslots.utils.ktx.createErrorWrapper

class SweepstakesWallFragment : BaseFragment<SweepstakesWallView, FragmentInjectorComponent>(), SweepstakesWallView {
    @Inject
    lateinit var resourceHandler: ResourceHandler
    @Inject
    lateinit var sweepstakesWallPresenter: SweepstakesWallPresenter
    @Inject
    lateinit var pchAppProgressDialog: PCHAppProgressDialog
    /**
     * Set in onAttach by casting the host context, so a host that does not implement MainActivityI
     * throws ClassCastException there.
     */
    lateinit var mainActivityI: MainActivityI

    /**
     * This field and the next three stay null until TimerService's connection callback runs.
     */
    var mMidnightObserver: EventsTimerManager.TimeEventObserver? = null
    var mAppLoadManagerExpiredObserver: EventsTimerManager.TimeEventObserver? = null
    var mTimeServiceConnection: ServiceConnection? = null
    var mEventsTimerManager: EventsTimerManager? = null
    /**
     * Kept so that showing a new dialog can first dismiss the previous one.
     */
    var tournamentExpiredDialog: TournamentExpiredPopUp? = null

    /**
     * Created once per fragment instance and attached to the RecyclerView in onViewCreated.
     */
    var sweepstakesAdapter = SweepstakesAdapter()

    companion object {}

    override fun goHome() {
        // Passes -1 as the second argument, while the return label passes 0.
        mainActivityI.removeSweepsWallFragment(818, -1)
    }

    override fun showNoSweepsTakesAvailable() {
        mainActivityI.enableGoToSweepstakesWall(false)
        // Hides the list and shows the three message labels.
        show(false, true)
    }

    override fun showError(i: Int, optionLabel: String, callback: () -> Unit) {
        createErrorWrapperWithOption(this, resourceHandler, i, optionLabel, callback)?.popup?.show()
    }

    override fun showTournamentExpiredDialog(callback: () -> Unit) {
        // Dismisses any earlier dialog and drops it from lifecycle tracking, so at most one is
        // shown and tracked.
        var tmpDialog = tournamentExpiredDialog
        tmpDialog?.let {
            it.dismiss()
            removeLifeCycleView(it)
        }
        tournamentExpiredDialog = null

        tournamentExpiredDialog = TournamentExpiredPopUp(context).apply {
            addLifeCycleView(this)
            this.dismissCallback = callback
            show()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val args = arguments

        // The key is removed after reading, so the value reaches the presenter once. For example,
        // arguments holding AUTO_EXECUTE_CP = "x" give loadSweepstakes("x") the first time and
        // loadSweepstakes(null) if this runs again with the same bundle.
        val autoExecuteCp = if (args != null && args.containsKey("AUTO_EXECUTE_CP")) {
            val autoExecuteCp = args.getString("AUTO_EXECUTE_CP")
            args.remove("AUTO_EXECUTE_CP")
            autoExecuteCp
        } else null

        sweepstakesWallPresenter.loadSweepstakes(autoExecuteCp)

        // onServiceConnected runs after binding completes, not during bindService, so the timer
        // manager and observers exist only from then on.
        mTimeServiceConnection = object : SimpleServiceConnection() {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                val binder: TimerService.LocalBinder = service as TimerService.LocalBinder
                mEventsTimerManager = binder.eventsTimerManager
                mMidnightObserver = TimeEventObserverImpl(EventsTimerManager.TimeEvent.MIDNIGHT, "Slot Machine Activity") {
                    sweepstakesWallPresenter.onMidnight()
                }
                mAppLoadManagerExpiredObserver = TimeEventObserverImpl(EventsTimerManager.TimeEvent.APP_LOAD_MANAGER_EXPIRED, "Slot Machine Activity") {
                    sweepstakesWallPresenter.onMidnight()
                }

                mEventsTimerManager?.subscribe(mMidnightObserver!!)
                mEventsTimerManager?.subscribe(mAppLoadManagerExpiredObserver!!)
            }
        }

        val intent = Intent(context, TimerService::class.java)
        // BIND_AUTO_CREATE starts TimerService if it is not running; the same fragment context is
        // used to unbind in onDestroy.
        context?.bindService(intent, mTimeServiceConnection!!, Context.BIND_AUTO_CREATE)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainActivityI = context as MainActivityI
    }

    override fun onResume() {
        super.onResume()
        // The back-key listener is re-armed on each resume, because it depends on the root view
        // holding focus.
        sweepstakesWallPresenter.onResume()
        addBackPressListener()
    }

    override fun onPause() {
        sweepstakesWallPresenter.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mEventsTimerManager?.unsubscribe(mMidnightObserver!!)
        mEventsTimerManager?.unsubscribe(mAppLoadManagerExpiredObserver!!)
        mTimeServiceConnection?.let { context?.unbindService(it) }

        tournamentExpiredDialog = null
    }

    override fun createComponent(activityComponent: ActivityInjectorComponent): FragmentInjectorComponent {
        return activityComponent.getFragmentInjector();
    }

    override val layoutId: Int
        get() = R.layout.fragment_sweeptakes

    override fun getPresenter(): Presenter<SweepstakesWallView>? {
        // May be called before injection; the isInitialized check returns null instead of throwing
        // UninitializedPropertyAccessException.
        return if (::sweepstakesWallPresenter.isInitialized) sweepstakesWallPresenter else null
    }

    override fun showProgressDialog() {
        pchAppProgressDialog.show()
    }

    override fun dismissProgressDialog() {
        pchAppProgressDialog.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click callback is wired before the adapter is attached to the list.
        sweepstakesAdapter.setOnItemClickListener { it ->
            sweepstakesWallPresenter.onItemClicked(it)
        }
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        requireView().rvSweepstakes.apply {
            adapter = sweepstakesAdapter
            setLayoutManager(layoutManager)
            // Spacing is in pixels, since Rect offsets are pixel values.
            addItemDecoration(EqualSpacingItemDecoration(48))
        }

        requireView().lblReturn.apply {
            clearStyle(this)

            setOnClickListener {
                mainActivityI.removeSweepsWallFragment(818, 0)
            }
        }

        mainActivityI.setSweepsWallBlackInHeader()

        // Both the list and the messages stay hidden until the presenter calls refreshList or
        // showNoSweepsTakesAvailable.
        show(false, false)
    }

    /**
     * Every item gets a left gap, and only the last item also gets a right gap. With 3 items and
     * spacing 48, the gaps from edge to edge are 48, 48, 48, 48.
     */
    class EqualSpacingItemDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildViewHolder(view).adapterPosition;
            val itemCount = state.getItemCount();

            outRect.left = spacing
            outRect.right = if (position == itemCount - 1) spacing else 0
            outRect.top = 0
            outRect.bottom = 0
        }
    }

    override fun refreshList(sweepstakes: List<Sweepstake>) {
        sweepstakesAdapter.bind(sweepstakes)
        // Shows the list and hides the messages, the opposite of showNoSweepsTakesAvailable.
        show(true, false)
    }

    override fun getPresenterView(): SweepstakesWallView {
        return this
    }

    override fun inject(component: FragmentInjectorComponent) {
        component.injectSweepstakesWallFragment(this)
    }

    override fun showError(i: Int) {
        createErrorWrapper(this, resourceHandler, i)?.popup?.show()
    }

    private fun show(showList: Boolean, showMessages: Boolean) {
        // INVISIBLE keeps each label's layout space, so toggling one group does not shift the
        // other.
        requireView().lblQuestion.visibility = if (showList) View.VISIBLE else View.INVISIBLE
        requireView().rvSweepstakes.visibility = if (showList) View.VISIBLE else View.INVISIBLE

        requireView().lblWayToGo.visibility = if (showMessages) View.VISIBLE else View.INVISIBLE
        requireView().lblCompleted.visibility = if (showMessages) View.VISIBLE else View.INVISIBLE
        requireView().lblComeback.visibility = if (showMessages) View.VISIBLE else View.INVISIBLE
    }

    private fun addBackPressListener() {
        // The root view must be focusable in touch mode and hold focus, or its OnKeyListener
        // receives no key events.
        view?.run {
            setFocusableInTouchMode(true)
        }
        view?.run {
            requestFocus()
        }
        view?.run {
            setOnKeyListener { v, keyCode, event ->
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Leaves through removeFullScreenSweepFragment, while the return label uses
                    // removeSweepsWallFragment.
                    mainActivityI.removeFullScreenSweepFragment(818, 0)
                    true
                } else {
                    false
                }
            }
        }
    }
}
