/*
 * Shows a vertical list of tiles for one screen, chosen by the key passed in its arguments, and
 * runs the action path behind whichever tile's play button is tapped. callInitData asks the
 * presenter for the screen's tiles. initData stores the content map and base URL, and
 * initScreenTiles later hands them to the list adapter, so initData has to come first. A tap masks
 * the view through ViewTransitionEventBus, blocks further taps and asks the presenter to run that
 * path. afterActionResult lifts the mask and lets taps through again, and each time the tiles are
 * set the scroll position saved in onPause is reapplied.
 */
package pch.apps.pchslots.ui.tiles_subscreen

import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject


import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.eventbus.ViewTransitionEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.presenter.TilesSubscreenPresenter
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.TilesSubscreenView
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Content
import pch.apps.pchslots.ui.MainActivityI
import pch.apps.pchslots.ui.base.BaseFragment
import pch.apps.pchslots.utils.PCHAppProgressDialog

import timber.log.Timber

class TilesSubscreenFragment : BaseFragment<TilesSubscreenView, FragmentInjectorComponent>(),

        TilesSubscreenView, TilesSubscreenRVAdapter.PlayButtonClickListener, ActionPathHelper.ActionHelperEventListener {

    companion object {
        /**
         * Argument key under which onCreateView reads screenKey.
         */
        const val SCREEN_KEY = "ScreenKey"
        /**
         * Lives in the companion, so it is one flag for the whole class rather than per instance:
         * set in onCreate, cleared in onDestroy.
         */
        var isAlive = false
    }

    @Inject lateinit var tilesSubscreenPresenter : TilesSubscreenPresenter
    @Inject lateinit var resourceHandler: ResourceHandler

    private lateinit var mMainActivity : MainActivityI
    private var screenKey : String? = null
    private var contentMap: Map<String, Content>? = null
    private var baseUrl: String? = null
    private var listItems: List<String>? = null
    /**
     * Gate checked by onPlayButtonClick. callCurrentActionPath clears it; onActivityCreated,
     * onResume, afterActionResult and enableTileExecuted set it again.
     */
    private var isRowButtonEnabled = false

    /**
     * When true, initScreenTiles skips the scroll restore and callActionPath never reaches the
     * presenter.
     */
    var testMode = false
    var isActionInProgress = false
    /**
     * First visible adapter position and its pixel offset, saved in onPause. If item 3 is first
     * visible with its top 20px above the list's top padding, index is 3 and top is -20, and
     * scrollToPositionWithOffset(3, -20) puts it back.
     */
    private var index : Int = 0
    private var top : Int = 0
    override val layoutId: Int
        get() = R.layout.tiles_subscreen_fragment
    /**
     * Not assigned in this class; every use goes through ?., so no dialog appears unless one is
     * set from outside.
     */
    var pchAppProgressDialog : PCHAppProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isActionInProgress = false
        isAlive = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        arguments?.apply {
            // callInitData dereferences screenKey with !!, so the arguments must carry SCREEN_KEY.
            screenKey = getString(SCREEN_KEY)
        }
        return v
    }
    override fun getPresenter(): Presenter<TilesSubscreenView> {
        return tilesSubscreenPresenter
    }

    override fun initData(contentMap: Map<String, Content>, baseUrl: String?) {
        this.contentMap = contentMap
        this.baseUrl = baseUrl
    }

    override fun initScreenTiles(pathItems: List<String>) {
        listItems = pathItems
        // The first call builds the adapter with the stored content map and base URL; later calls
        // reuse it through updateData.
        if(requireView().findViewById<RecyclerView>(R.id.tilesList)?.adapter ==null){
                Timber.d("adapter is null")
                val tilesSubscreenRVAdapter = TilesSubscreenRVAdapter(pathItems, contentMap, baseUrl)
                tilesSubscreenRVAdapter.setPlayButtonListener(this)
                requireView().findViewById<RecyclerView>(R.id.tilesList)?.adapter = tilesSubscreenRVAdapter
        } else {
            Timber.d("refreshing adapter!!")
            (requireView().findViewById<RecyclerView>(R.id.tilesList)?.adapter as TilesSubscreenRVAdapter).updateData(pathItems, contentMap)
            // After updateData, only the row at the saved index is told to rebind.
            requireView().findViewById<RecyclerView>(R.id.tilesList)?.adapter!!.notifyItemChanged(index)
            }
        // The layout manager is attached once and kept across later calls.
        if(requireView().findViewById<RecyclerView>(R.id.tilesList)?.layoutManager == null) {
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            requireView().findViewById<RecyclerView>(R.id.tilesList)?.layoutManager  = linearLayoutManager
        }
        // Before any onPause, index and top are both 0, so the list opens at its first row.
        if(!testMode){
            Timber.d("index: %s , top: %s", index, top)
            (requireView().findViewById<RecyclerView>(R.id.tilesList)?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, top)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Taps are allowed from here on, and the tiles are reloaded unless a tapped tile's action
        // is still running.
        isRowButtonEnabled = true
        if(!isActionInProgress)callInitData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not a MainActivityI fails here, with a message naming the context.
            mMainActivity = context as MainActivityI
        } catch (e : ClassCastException) {
            throw ClassCastException("$context must implement Main Activity Interface and Time Event Observer Subscriber")
        }
    }

    override fun onPause() {
        // Remember the scroll position so initScreenTiles can restore it
        if(requireView().findViewById<RecyclerView>(R.id.tilesList)  != null &&
                requireView().findViewById<RecyclerView>(R.id.tilesList)?.layoutManager != null) {
            val mListState = requireView().findViewById<RecyclerView>(R.id.tilesList)?.layoutManager
            index = (mListState as LinearLayoutManager).findFirstVisibleItemPosition()
            val v: View? = requireView().findViewById<RecyclerView>(R.id.tilesList)?.getChildAt(0)
            // Subtracting paddingTop makes the offset relative to the list's content edge,
            // matching what scrollToPositionWithOffset expects; with no child rows it falls back
            // to 0.
            top = if (v == null) 0 else v.top - requireView().findViewById<RecyclerView>(R.id.tilesList)!!.paddingTop
            Timber.d("saving position... index: %s , top: %s", index, top)
        }
        super.onPause()
    }

    /**
     * Reloads the tiles the same way onActivityCreated does, showing the progress dialog if one is
     * set.
     */
    override fun onCancelSweep() {
        callInitData()
        Timber.tag("TilesSubscreenFragment").d("Calling initData to refresh the screen")
    }

    /**
     * Reopens the tap gate only; the mask and isActionInProgress are left as they are.
     */
    fun enableTileExecuted(){
        isRowButtonEnabled = true
    }
    private fun callInitData(){
        pchAppProgressDialog?.show()
        tilesSubscreenPresenter.loadScreenTiles(screenKey!!)
    }

    /**
     * The gate closes before the path is sent, so further taps are ignored until something reopens
     * it.
     */
    private fun callCurrentActionPath(clickedActionPath: String) {
        isRowButtonEnabled = false
        Timber.d("callActionPath: %s", clickedActionPath)
        callActionPath(clickedActionPath)
    }

    fun callActionPath(actionPathName: String){
        // In test mode the call ends here and no path is run.
        if(!testMode) tilesSubscreenPresenter.executeActionPath(actionPathName)
    }

    override fun afterActionResult(pathName: String) {
        Timber.d("afterActionResult for TilesSubscreenFragment")
        dismissLoader()
        isActionInProgress = false
        // The path has ended on this screen, so the black mask its tile's tap showed is lifted.
        ViewTransitionEventBus.getInstance().post(ViewTransitionEventBus.BlackMaskState.DISABLE, TilesSubscreenFragment::class.java.simpleName)
        isRowButtonEnabled = true
    }

    override fun afterActionGamePlayedAlready() {
    }

    override fun onResume() {
        super.onResume()
        tilesSubscreenPresenter.onResume()
        isRowButtonEnabled = true
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the fragment.
        dismissLoader()
        super.onDestroy()
        isAlive = false
    }

    override fun inject(component: FragmentInjectorComponent) {
        component.injectTilesSubscreenFragment(this)
    }

    override fun createComponent(activityComponent: ActivityInjectorComponent): FragmentInjectorComponent {
        return activityComponent.getFragmentInjector()
    }

    override fun getPresenterView(): TilesSubscreenView {
        return this
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the adapter means a later initScreenTiles on this view builds a fresh one.
        view?.findViewById<RecyclerView>(R.id.tilesList)?.adapter = null
    }

    override fun afterBackOnActionExecution() {
    }

    override fun afterErrorOnActionExecution() {
    }

    /**
     * The loader is closed first; the popup is shown only if both the wrapper and its popup are
     * non-null.
     */
    override fun showError(errorMessageId: Int) {
        dismissLoader()
        val errorWrapper = createErrorWrapper(this, resourceHandler, errorMessageId)
        errorWrapper?.popup?.apply { show() }
    }

    /**
     * Same as the single-argument form, but the popup carries a button with optionLabel that
     * invokes callback.
     */
    override fun showError(errorMessageId: Int, optionLabel: String, callback: () -> Unit) {
        dismissLoader()
        val errorWrapper = createErrorWrapperWithOption(this, resourceHandler, errorMessageId, optionLabel, callback)
        errorWrapper?.popup?.apply { show() }
    }

    override fun dismissLoader() {
        pchAppProgressDialog?.dismiss()
    }

    override fun onPlayButtonClick(view: View, position: Int) {
        if(isRowButtonEnabled){
            // The mask goes up before the path is sent; afterActionResult takes it down.
            ViewTransitionEventBus.getInstance().post(ViewTransitionEventBus.BlackMaskState.ENABLE, TilesSubscreenFragment::class.java.simpleName)
            // position indexes listItems, the list most recently passed to initScreenTiles.
            listItems!!.get(position).run {
                // This flag is set here and cleared in onCreate and afterActionResult, so while a
                // tapped tile's action is running, onActivityCreated skips the automatic reload.
                isActionInProgress = true
                callCurrentActionPath(this)
            }
        }
    }
}
