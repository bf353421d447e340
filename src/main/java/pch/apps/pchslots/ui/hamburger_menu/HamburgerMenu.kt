/*
 * Hosts a hamburger menu inside a drawer and carries out the HamburgerMenuView calls that the
 * presenter makes. Construction passes this view to the inner injector's inflateView, can inflate
 * a layout given in XML into the drawer content holder, and reports drawer openings. Attaching to
 * a window binds the injector to the activity's component key and can start the presenter.
 * Detaching unbinds it. showMenu builds a HamburgerMenuAdapter whose click handlers call the
 * presenter. The presenter's navigation requests go to the OptionsListener and are dropped when it
 * is null. Icepick keeps the component key across state save and restore.
 */
package pch.apps.pchslots.ui.hamburger_menu

import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import icepick.Icepick
import icepick.State
import javax.inject.Inject
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.sound.SoundPlayer
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.ActivityViewInjectorComponent
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.hamburger_menu.HamburgerMenuPresenter
import pch.apps.pchslots.mvp.view.hamburger_menu.HamburgerMenuView
import pch.apps.pchslots.mvp.view.hamburger_menu.MenuConfig
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action
import pch.apps.pchslots.ui.base.BaseDaggerView
import pch.apps.pchslots.ui.base.ComponentExposer
import pch.apps.pchslots.ui.QAToolsActivity
import pch.apps.pchslots.ui.config_launcher.ConfigLauncherActivity

/**
 * UI implementation of the HamburgerMenuView
 */
class HamburgerMenu(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), HamburgerMenuView {

    /**
     * This field is lateinit, so any read of it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: HamburgerMenuPresenter

    /**
     * Created once in init and reused for every attach and detach.
     */
    private lateinit var mInjector: DaggerHamburgerMenuInjector

    @JvmField
    @State
    protected var mComponentKey: String? = null

    @Inject
    lateinit var resourceHandler: ResourceHandler

    @Inject
    lateinit var soundPlayer: SoundPlayer

    /**
     * When this is null, hideMenu, openMenu, performMenuAction, refreshMenu and drawer-open events
     * are silently ignored.
     */
    var optionsListener: OptionsListener? = null

    /**
     * Set by showMenu. The sign button handler reads it at click time, so it always sees the
     * adapter built most recently.
     */
    var adapter: HamburgerMenuAdapter? = null

    /**
     * Read only in onAttachedToWindow. When it is true, attaching calls presenter.initMenu().
     */
    @JvmField
    var needsPresenterStart: Boolean = false

    /**
     * Assigned in init. The inflated hierarchy must contain hamburgerMenuDrawer, or the non-null
     * assertion throws.
     */
    val drawer: DrawerLayout

    init {
        // Inflation through the injector runs first because the lookups below search this view's
        // children by id.
        val injector = DaggerHamburgerMenuInjector()
        injector.inflateView(this)
        mInjector = injector

        val a = context.theme.obtainStyledAttributes(
                attrs, R.styleable.HamburgerMenuView, 0, 0)

        // Index 0 of the HamburgerMenuView styleable holds an optional layout id, and -1 means the
        // attribute was not set. The finally block recycles the TypedArray even if the read
        // throws.
        val drawerId = try {
            a.getResourceId(0,
                    -1)
        } finally {
            a.recycle()
        }
        // When a layout id is given, that layout's views become children of
        // hamburgerMenuDrawerContentHolder.
        if (drawerId != -1) {
            View.inflate(context,
                    drawerId, findViewById(R.id.hamburgerMenuDrawerContentHolder))
        }

        // Only drawer opening is forwarded. Closing and sliding keep the empty
        // SimpleDrawerListener defaults.
        findViewById<DrawerLayout>(R.id.hamburgerMenuDrawer)?.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)

                optionsListener?.onDrawerOpened()
            }

        })
        drawer = findViewById(R.id.hamburgerMenuDrawer)!!
    }

    override fun hideMenu() {
        optionsListener?.onClose()
    }


    override fun performMenuAction(action: Action) {
        optionsListener?.onActionSelected(action)
    }


    override fun openMenu() {
        optionsListener?.onSignIn()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The hosting context must implement ComponentExposer, or this cast throws
        // ClassCastException.
        val componentKey = (context as ComponentExposer).componentKey

        mInjector.attach(componentKey, this)

        if (needsPresenterStart) {
            presenter.initMenu()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        mInjector.detach()
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this,
                state))
    }

    override fun onSaveInstanceState(): Parcelable {

        val bundle = super.onSaveInstanceState()

        // The superclass state is wrapped in a bundle together with mComponentKey.
        return Icepick.saveInstanceState(this, bundle)
    }

    override fun showMenu(menuConfig: MenuConfig) {

        val soundMenuItemTag = resources.getString(R.string.sound)
        val itemTag = resources.getString(R.string.dev_tools_title)
        val signButtonTag = resources.getString(R.string.qa_menu_title)
        val adsWallTag = resources.getString(R.string.qa_menu_ads_wall)

        val builder = HamburgerMenuAdapter.Builder(menuConfig)

        // The adapter is looked up when the button is clicked and its sign button label is passed
        // on. Nothing happens if no adapter has been built.
        builder.setSignButtonClickListener { adapter?.let { presenter.onSideButtonClicked(it.getSignButtonLabel(context)) } }

        builder.setItemClickListener { presenter.executeMenuItem(it) }


        // The sound item starts in the player's current state. Tapping it reports the sound tag to
        // the presenter.
        val isSoundEnabledFirstTime = soundPlayer.isSoundEnabled()

        builder.enableSoundMenuItem(soundMenuItemTag, isSoundEnabledFirstTime) { presenter.onBottomButtonClicked(soundMenuItemTag) }

        // The ads wall, QA tools and dev tools items are added only for the test menu configuration.
        if (menuConfig.isTestMenu) {
            builder.enableAdsWallMenuItem(adsWallTag) { presenter.onTopButtonClicked(adsWallTag) }
            // The QA tools item uses the qa_menu_title string held in signButtonTag as its tag. It
            // starts QAToolsActivity directly, without the presenter.
            builder.enableQAToolsMenuItem(signButtonTag) { context.startActivity(Intent(context, QAToolsActivity::class.java)) }
            builder.enableDevToolsMenuItem(itemTag) { context.startActivity(Intent(context, ConfigLauncherActivity::class.java)) }
        }


        val hmAdapter = builder.build()

        this.adapter = hmAdapter


        var optionsListView: RecyclerView = findViewById(R.id.rvHamburgerMenuOptionsList)!!

        // A new LinearLayoutManager is attached on every call, before the adapter is set.
        optionsListView.layoutManager = LinearLayoutManager(context)

        optionsListView = findViewById(R.id.rvHamburgerMenuOptionsList)!!

        optionsListView.adapter = hmAdapter
    }

    override fun showError(@StringRes messageId: Int) {
        // The popup is built around this view using the given string resource and is shown at
        // once.
        val alertBuilder = createErrorWrapper(this, resourceHandler,
                messageId)

        alertBuilder.popup.show()
    }

    override fun refreshMenu() {
        optionsListener?.onSettings()
    }

    override fun showError(@StringRes messageId: Int, optionLabel: String,
                           callback: () -> Unit) {
        // Adds one option button with optionLabel that runs callback.
        val alertBuilder = createErrorWrapperWithOption(this, resourceHandler,
                messageId, optionLabel, callback)

        alertBuilder.popup.show()
    }

    /**
     * Gives BaseDaggerView the layout id, the view, the presenter, the context, the component
     * factory and storage for the component key, all bound to the enclosing HamburgerMenu.
     */
    private inner class DaggerHamburgerMenuInjector : BaseDaggerView<HamburgerMenuView, HamburgerMenu, ActivityViewInjectorComponent, ActivityInjectorComponent>() {

        override fun getLayoutId(): Int {
            return R.layout.view_hamburger_menu
        }

        override fun getPresenterView(): HamburgerMenuView {
            return this@HamburgerMenu
        }

        override fun getPresenter(): Presenter<HamburgerMenuView> {
            return presenter
        }

        override fun getContext(): Context {
            return this@HamburgerMenu.context
        }

        /**
         * The parent component must be an ActivityInjectorComponent.
         */
        override fun createComponent(parentComponent: ActivityInjectorComponent): ActivityViewInjectorComponent {
            return parentComponent.getActivityViewInjector()
        }

        /**
         * The container is this HamburgerMenu, which is what gets injected.
         */
        override fun inject(component: ActivityViewInjectorComponent, container: HamburgerMenu) {
            component.injectHamburgerMenu(this@HamburgerMenu)
        }

        /**
         * Storing the key in mComponentKey lets Icepick restore it after the view's state is
         * rebuilt.
         */
        override fun setComponentKey(key: String) {
            mComponentKey = key
        }

        override fun getComponentKey(): String? {
            return mComponentKey
        }
    }

    /**
     * Each method matches one source: onSignIn comes from openMenu, onSettings from refreshMenu,
     * onClose from hideMenu, onActionSelected from performMenuAction, and onDrawerOpened from the
     * drawer listener.
     */
    interface OptionsListener {

        /**
         * Open sign on page
         */
        fun onSignIn()

        /**
         * Triggers refresh
         */
        fun onSettings()

        /**
         * Close hamburger if possible
         */
        fun onClose()

        /**
         * Manual drawer opening
         */
        fun onDrawerOpened()

        /**
         * Action selected
         */
        fun onActionSelected(action: Action)
    }
}
