/*
 * Implements the app bar that hosts a swappable toolbar icon strip (guest or rewards variant),
 * forwards icon taps to NavBarPresenter and opens and closes drop-down fragments through a
 * host-supplied NavBarContextHandler. Only one drop-down is tracked at a time, in
 * mVisibleDropDownTag; asking for a different one while one is open queues it in the mNext*
 * fields, dismisses the current one, and onModalAnimationFinished opens the queued one when the
 * close animation ends. Icon taps are ignored between openDropDown and the end of the drop-down's
 * animation. Token-award drop-downs also drive the ToolbarOverlay counter and intro animations.
 * Icon visibilities are kept in a map so they can be reapplied whenever new toolbar content is
 * installed.
 */
package pch.apps.pchslots.ui.common

import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import icepick.Icepick
import icepick.State
import java.util.HashMap
import pch.apps.libraries.ui.base.LifeCycleView
import pch.apps.libraries.ui.common.UserBadgeData
import pch.apps.libraries.ui.drop_down.DropDown
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.ActivityViewInjectorComponent
import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.mvp.model.vip.VipBadgeStatus
import pch.apps.pchslots.mvp.model.vip.VipStatus
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.nav_bar.NavBarPresenter
import pch.apps.pchslots.mvp.view.nav_bar.NavBarView
import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener
import pch.apps.pchslots.ui.base.BaseDaggerView
import pch.apps.pchslots.ui.base.BaseNormalFragment
import pch.apps.pchslots.ui.base.ComponentExposer
import pch.apps.pchslots.ui.drop_down.RewardedVideoTokenAwardFragment
import pch.apps.pchslots.ui.drop_down.RewardsDropDownFragment
import pch.apps.pchslots.ui.drop_down.TokenAwardedFragment
import pch.apps.pchslots.ui.drop_down.TokensStatusDropDownFragment
import pch.apps.pchslots.ui.drop_down.UserLevelDropDownFragment
import pch.apps.pchslots.ui.drop_down.WelcomeTokensDropDownFragment
import pch.apps.pchslots.ui.drop_down.level_up.UserLevelUpDropDownFragment
import pch.apps.pchslots.ui.drop_down.vip.VipStatusFragment
import pch.apps.pchslots.ui.hamburger_menu.HamburgerMenu
import pch.apps.pchslots.ui.toolbar.BackgroundColorToggler
import pch.apps.pchslots.ui.toolbar.CounterText
import pch.apps.pchslots.ui.toolbar.HeaderView
import pch.apps.pchslots.ui.toolbar.ToolbarOverlay
import pch.apps.pchslots.ui.toolbar.content.GuestToolbarContent
import pch.apps.pchslots.ui.toolbar.content.RewardsToolbarContent
import pch.apps.pchslots.ui.toolbar.content.ToolbarContent
import pch.apps.pchslots.ui.toolbar.token.TokenIcon
import timber.log.Timber

/**
 * Serves both as the MVP view for NavBarPresenter and as a lifecycle view whose onPause, onResume
 * and onStop calls are passed on to the toolbar overlay. Every handler is optional: calls routed
 * through an unset handler do nothing.
 */
class NavBar : AppBarLayout, NavBarView, LifeCycleView {

    /**
     * Created in both constructors and asked to inflate the view straight away (its getLayoutId
     * supplies R.layout.appbar_header), so the toolbar, header and overlay lookups below depend on
     * that inflation having run.
     */
    private val mInjector: DaggerNavBarInjector

    /**
     * Saved and restored by Icepick through onSaveInstanceState and onRestoreInstanceState; the
     * injector reads it through getComponentKey and writes it through setComponentKey.
     */
    @JvmField
    @State
    var mComponentKey: String? = null

    //toolbar content
    private var mToolbarContent: ToolbarContent? = null
    //token redeemed drop down listener
    private var mTokenAwardDropDownListener: TokenAwardedFragment.AnimationListener? = null
    //rewarded ad dropdown listener
    protected var mRewardedVideoTokenAwardDropDownListener: () -> Unit = {}
    //instance variable for keeping track of what dropdown is open at the moment
    private var mVisibleDropDownTag: String? = null

    //keep track of current Statuses of icons
    private var mIconStatusMap: MutableMap<IconType, IconStatus>? = null

    //arguments and tag of the drop down to open next
    private var mNextDropDrownFragmentBundle: Bundle? = null
    /**
     * Together with the bundle and toggler fields, this holds one pending drop-down request.
     * openDropDown fills it when a different drop-down is asked for while one is open, and
     * onModalAnimationFinished consumes and clears it. Only one request is kept, so a second
     * request made before the close finishes overwrites the first.
     */
    private var mNextDropDownFragmentTag: String? = null
    //toggler for the next drop down
    private var mNextDropDownToggler: BackgroundColorToggler? = null

    //resource handler for getting ints the proper resources
    lateinit var mResourceHandler: ResourceHandler
    //the nav bar presenter
    var mPresenter: NavBarPresenter? = null
    //component exposer for dropdown
    private var mNavBarContextHandler: NavBarContextHandler? = null
    /**
     * Used to close the hamburger drawer before a drop-down opens and to check the drawer once an
     * open animation ends. When it is null, the opening branch of onModalAnimationFinished does
     * nothing, including re-enabling the icons.
     */
    private var mDrawerHandler: DrawerHandler? = null
    //used to notify when the view is attached to the window
    private var mViewReadyNotificationHandler: ViewReadyNotificationHandler? = null
    //used to notify DashBoard when nav bar will load dash board
    private var mDashBoardLoaderHandler: DashBoardLoaderHandler? = null
    //dismiss handler
    private var mAnimationDismissHandler: AnimationDismissHandler? = null

    /**
     * Both constructors do the same setup: create the injector, inflate and start with an empty
     * icon status map.
     */
    constructor(context: Context) : super(context) {
        mInjector = DaggerNavBarInjector()
        mInjector.inflateView(this)
        // An empty map makes every icon read as GONE in refreshIconStatus until
        // updateIconVisibility records a status for it.
        mIconStatusMap = HashMap<IconType, IconStatus>()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mInjector = DaggerNavBarInjector()
        mInjector.inflateView(this)
        mIconStatusMap = HashMap<IconType, IconStatus>()
    }

    /**
     * Runs on every drop-down close. The token award and rewarded video listeners each fire once
     * and are cleared.
     */
    private fun checkDropDownActionPending() {
        if (mTokenAwardDropDownListener != null) {
            mTokenAwardDropDownListener!!.onFinish()
            mTokenAwardDropDownListener = null
        }
        // The listener is read and reset to a no-op before it is called. If it opens another
        // rewarded-video drop-down, which stores a new listener, the new listener is not wiped out
        // afterwards.
        val rewardedVideoListener = mRewardedVideoTokenAwardDropDownListener
        mRewardedVideoTokenAwardDropDownListener = {}
        rewardedVideoListener()
    }

    /**
     * Icon tap handlers and openDropDownIfIconsAreEnabled check this flag. It does nothing before
     * initGuestBar or initRewardsNavBar has created the content.
     */
    private fun enableNavBarButtons(enable: Boolean) {
        Timber.d("enableNavBarButtons %s", enable)
        mToolbarContent?.iconsEnabled = enable
    }

    /**
     * Walks the ContextWrapper chain through baseContext until it reaches an Activity. For
     * example, a ContextThemeWrapper around an Activity yields that Activity. It returns null for
     * a null context, for a context that is not a wrapper, or when the chain ends without an
     * Activity. Callers use !! or a cast on the result, so the view has to live inside an
     * Activity.
     */
    private fun getActivityContext(context: Context?): Context? {
        if (context == null) {
            return null
        } else if (context is ContextWrapper) {
            return if (context is Activity) context else getActivityContext(context.baseContext)
        }

        return null
    }

    /**
     * Returns the visibility last recorded by updateIconVisibility, or GONE when none was recorded
     * or the recorded value is null. For example, after updateIconVisibility(TOKEN, VISIBLE),
     * TOKEN reads VISIBLE and REWARDS still reads GONE.
     */
    private fun getCurrentIconStatus(iconType: IconType): Int {
        return if(mIconStatusMap != null && mIconStatusMap?.get(iconType)?.visibility != null) {
            mIconStatusMap!![iconType]!!.visibility!!
        }else{
            GONE
        }

    }

    /**
     * The resource handler returns 0 when it finds no colour for userLevel; in that case the
     * lookup falls back to the colour for the presenter's VIP status level. The resource id is
     * then resolved to an actual colour int, which needs a non-null context.
     */
    @ColorInt
    private fun getUserLevelColor(context: Context?, userLevel: String): Int {
        val resource = mResourceHandler.getColorResource(userLevel).takeIf{ it != 0 }
            ?: mResourceHandler.getColorResource(mPresenter?.vipStatus?.level ?: "")
        return ContextCompat.getColor(context!!, resource)
    }

    /**
     * The logo loads the dashboard only when no drop-down is tracked as open. Unlike the other
     * icons, it does not check iconsEnabled.
     */
    protected fun onClickForPCHLogo() {
        if (mVisibleDropDownTag == null) {
            mDashBoardLoaderHandler?.loadDashBoard()
        }
    }

    /**
     * This handler and the other icon handlers forward a tap to the presenter only while the icons
     * are enabled. openDropDown disables them, so taps made while a drop-down is animating are
     * dropped.
     */
    protected fun onClickLevelIcon() {
        if (mToolbarContent?.iconsEnabled == true) {
            mPresenter?.onLevelIconClick()
        }
    }

    protected fun onClickRewardsIcon() {
        if (mToolbarContent?.iconsEnabled == true) {
            mPresenter?.onRewardsIconClick()
        }
    }

    protected fun onClickStatusBadgeView() {
        if (mToolbarContent?.iconsEnabled == true) {
            mPresenter?.onVipIconClick(false, false)
        }
    }

    protected fun onClickTokenIcon() {
        if (mToolbarContent?.iconsEnabled == true) {
            mPresenter?.onTokensIconClick()
        }
    }

    /**
     * The host is told the drop-down closed before the one-shot award listeners run.
     */
    private fun onDropDownModalClosed() {
        mNavBarContextHandler?.onDropDownClosed()
        checkDropDownActionPending()
    }

    /**
     * The level colour is resolved only for a logged-in user. The AVERAGE badge shows the user's
     * initials tinted with that colour, while VIP and VIP_ELITE show their badge with no initials
     * and a colour of 0. When logged out, the badge is made INVISIBLE, so it still keeps its space
     * in the layout.
     */
    private fun onVipStatusRefreshed(vipBagdeStatus: VipBadgeStatus, isLoggedIn: Boolean, userInitials: String, userLevel: String) {

        @ColorInt val color = if (isLoggedIn) getUserLevelColor(getActivityContext(context), userLevel) else 0

        if (isLoggedIn) {
            val statusIcon = mToolbarContent?.statusIcon
            if (statusIcon != null) {
                statusIcon.visibility = View.VISIBLE
                when (vipBagdeStatus) {
                    VipBadgeStatus.AVERAGE -> statusIcon.setUpBadge(UserBadgeData(R.drawable.ic_average_badge, userInitials, color, VipBadgeStatus.AVERAGE.toString()))
                    VipBadgeStatus.VIP -> statusIcon.setUpBadge(UserBadgeData(R.drawable.ic_vip_badge, "", 0, VipBadgeStatus.VIP.toString()))
                    VipBadgeStatus.VIP_ELITE -> statusIcon.setUpBadge(UserBadgeData(R.drawable.ic_vip_elite_badge, "", 0, VipBadgeStatus.VIP_ELITE.toString()))
                }
            }
        } else {
            mToolbarContent?.statusIcon?.visibility = View.INVISIBLE
        }


    }


    /**
     * Works as a small state machine. With nothing open, it records the tag, highlights the
     * toggler and asks the host to open the fragment. If the same tag is already open, it resets
     * the icon backgrounds and dismisses, so a second tap closes the drop-down. If a different tag
     * is open, it queues the request and dismisses the current one. For example, with VIP open, a
     * token tap queues DROP_DOWN_TOKEN_STATUS, VIP closes, and the token drop-down opens when
     * VIP's close animation finishes.
     */
    private fun openDropDown(tag: String, args: Bundle?, toggler: BackgroundColorToggler?) {

        val hamburgerMenu = mDrawerHandler?.getHamburgerMenu()
        // isDrawerVisible is also true for a partly open drawer, so a drawer that is still sliding
        // is closed as well, with animation.
        if (hamburgerMenu != null && (hamburgerMenu.findViewById<View>(R.id.hamburgerMenuDrawer)!! as DrawerLayout)
                        .isDrawerVisible(GravityCompat.START)) {

            (hamburgerMenu.findViewById<View>(R.id.hamburgerMenuDrawer)!! as DrawerLayout)
                    .closeDrawer(GravityCompat.START, true)

        }

        // Icons are disabled in every branch. They are enabled again by onModalAnimationFinished,
        // or at once by dismissModal(true).
        enableNavBarButtons(false)
        if (mVisibleDropDownTag == null) {
            //display the window
            mVisibleDropDownTag = tag
            //turn on the icon
            if (mToolbarContent != null) {
                mToolbarContent?.setToggler(toggler, tag)
            }
            mNavBarContextHandler?.openDropDownFragment(tag, args)
        } else {
            if (mVisibleDropDownTag == tag) {
                if (mToolbarContent != null) {
                    mToolbarContent?.toggleBackgroundColors(ICON_BACKGROUND_ANIMATION_DURATION, 0)
                }
            } else {
                //set up to open new drop down
                mNextDropDownFragmentTag = tag
                mNextDropDrownFragmentBundle = args
                mNextDropDownToggler = toggler
            }
            //close the current drop down
            dismissModal(false)
        }
    }

    /**
     * Requests made through here are silently dropped while an animation is running or before
     * toolbar content exists.
     */
    private fun openDropDownIfIconsAreEnabled(tag: String, args: Bundle?, toggler: BackgroundColorToggler?) {
        if (mToolbarContent?.iconsEnabled == true) {
            openDropDown(tag, args, toggler)
        }
    }

    /**
     * Reapplies the stored visibilities to newly installed content. Icons that the current content
     * variant lacks are skipped.
     */
    private fun refreshIconStatus() {
        if (mToolbarContent != null) {
            if (mToolbarContent?.rewardsIcon != null) {
                mToolbarContent?.rewardsIcon?.visibility = getCurrentIconStatus(IconType.REWARDS)
            }
            if (mToolbarContent?.statusIcon != null) {
                mToolbarContent?.statusIcon?.visibility = getCurrentIconStatus(IconType.USER_STATUS)
            }
            if (mToolbarContent?.tokenIcon != null) {
                mToolbarContent?.tokenIcon?.visibility = getCurrentIconStatus(IconType.TOKEN)
            }
            if (mToolbarContent?.userLevelIcon != null) {
                mToolbarContent?.userLevelIcon?.visibility = getCurrentIconStatus(IconType.USER_LEVEL)
            }
            if (mToolbarContent?.pchIcon != null){
                mToolbarContent?.pchIcon?.visibility = getCurrentIconStatus(IconType.PCH_ICON)
            }
        }
    }

    /**
     * Any earlier content carrying the R.id.mToolbarIcons id is removed before the new content is
     * added. Both init methods set that id before calling here, so running init again replaces the
     * icon strip rather than stacking a second one. Turning off clipChildren lets the content draw
     * outside the bar's bounds. The rewards, status and logo taps are wired here, while the token
     * and level taps are wired in the init methods.
     */
    private fun setUpNavBar() {
        if (mToolbarContent != null) {
            mToolbarContent?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            this.clipChildren = false
            toolbar.removeView(toolbar.findViewById(R.id.mToolbarIcons))
            toolbar.addView(mToolbarContent)

            mToolbarContent?.rewardsIcon?.setOnClickListener { onClickRewardsIcon() }
            mToolbarContent?.statusIcon?.setOnClickListener { onClickStatusBadgeView() }
            mToolbarContent?.pchIcon?.setOnClickListener{onClickForPCHLogo()}

            refreshIconStatus()
        }
    }

    /**
     * Clears only the tracking: the fragment is not closed and the icon backgrounds are not reset.
     * Afterwards isDropDownVisible is false and the next openDropDown takes the nothing-open
     * branch.
     */
    fun clearCurrentDropdownTag() {
        mVisibleDropDownTag = null
    }

    /**
     * Maps each drop-down tag string used in this class to a new fragment instance, and returns
     * null for any other tag. The bundle, when given, becomes the fragment's arguments.
     */
    fun createDropDownFragment(tag: String, bundle: Bundle?): BaseNormalFragment? {
        val dialogFragment = when (tag) {
            "DROP_DOWN_VIP" -> {
                VipStatusFragment()
            }
            "DROP_DOWN_REWARDS" -> {
                RewardsDropDownFragment()
            }
            "DROP_DOWN_USER_LEVEL" -> {
                UserLevelDropDownFragment()
            }
            "DROP_DOWN_USER_LEVEL_UP" -> {
                UserLevelUpDropDownFragment()
            }
            "DROP_DOWN_TOKEN_AWARDED" -> {
                TokenAwardedFragment()
            }
            "DROP_DOWN_REWARDED_VIDEO_TOKEN_AWARD" -> {
                RewardedVideoTokenAwardFragment()
            }
            "DROP_DOWN_TOKEN_STATUS" -> {
                TokensStatusDropDownFragment()
            }
            "DROP_DOWN_WELCOME_TOKENS" -> {
                WelcomeTokensDropDownFragment()
            }
            else -> return null
        }


        bundle?.let { dialogFragment.arguments = it }



        return dialogFragment

    }

    /**
     * Acts only when the host's current fragment is a DropDown. With animate set to true the icons
     * are re-enabled at once; with false they stay disabled until the close animation ends. For
     * the two token-award drop-downs, the overlay is either reset and replayed (background faded
     * to 0 and hidden, counter cover aligned to the counter background's right edge, counter
     * background hidden, then the intro animation) or simply has its background hidden.
     */
    fun dismissModal(animate: Boolean) {
        Timber.d("dismissModal")
        val fragment = mNavBarContextHandler?.getCurrentFragment()
        if (fragment is DropDown) {
            enableNavBarButtons(animate)

            val tag = fragment.tag
            // When the fragment's tag does not match the tracked one, for example after
            // clearCurrentDropdownTag, the tracking and icon backgrounds are left as they are.
            if (tag != null && tag == mVisibleDropDownTag) {
                mVisibleDropDownTag = null
                mToolbarContent?.toggleBackgroundColors(ICON_BACKGROUND_ANIMATION_DURATION, 0L)
            }

            if (TextUtils.equals(tag, "DROP_DOWN_TOKEN_AWARDED") || TextUtils.equals(tag, "DROP_DOWN_REWARDED_VIDEO_TOKEN_AWARD")) {
                if (animate) {
                    val overlay = findViewById<ToolbarOverlay>(R.id.toolbarOverlay)!!
                    overlay.findViewById<View>(R.id.backgroundRL)!!.alpha = 0f
                    overlay.findViewById<View>(R.id.counterCover)!!.right = overlay.findViewById<View>(R.id.counterBackground)!!.right
                    overlay.findViewById<View>(R.id.counterBackground)!!.visibility = View.INVISIBLE
                    overlay.findViewById<View>(R.id.backgroundRL)!!.visibility = View.INVISIBLE
                    ToolbarOverlay.startIntroAnimation(overlay)
                } else {
                    val overlay = findViewById<ToolbarOverlay>(R.id.toolbarOverlay)!!
                    overlay!!.hideBackground()
                }
            }
            fragment.close()
        }
    }

    /**
     * These getters look the view up on every call and throw if it is missing from the inflated
     * layout.
     */
    val header: HeaderView
        get() = findViewById(R.id.appBarHeader)!!

    val tokenLockAnimator: Animator?
        get() = mToolbarContent?.tokenLockAnimation

    val tokenView: TokenIcon?
        get() = mToolbarContent?.tokenIcon

    val toolbar: Toolbar
        get() = findViewById<Toolbar>(R.id.toolbar)!!

    val vipStatus: VipStatus?
        get() = mPresenter?.vipStatus

    /**
     * INVISIBLE rather than GONE, so the lock icon keeps its space in the toolbar.
     */
    fun hideTokenLockIcon() {
        if (mToolbarContent?.tokenLockIcon != null) {
            mToolbarContent?.tokenLockIcon?.visibility = View.INVISIBLE
        }
    }

    override fun initGuestBar() {
        // Instantiate the layout that will be used.
        // Attach it to this container
        mToolbarContent = GuestToolbarContent(getActivityContext(context)!!)
        mToolbarContent!!.id = R.id.mToolbarIcons
        // Set up things like on click
        // Add this view to the main layout
        mToolbarContent?.tokenIcon?.setOnClickListener { onClickTokenIcon() }
        mToolbarContent?.userLevelIcon?.setOnClickListener { onClickLevelIcon() }
        setUpNavBar()

    }

    /**
     * Both overloads only delegate to the presenter and do nothing before injection has set it.
     */
    fun initNavBar(animationsOn: Boolean) {
        mPresenter?.checkSessionActive(animationsOn)
    }

    fun initNavBar(vipStatus: VipStatus) {
        mPresenter?.showVipStatus(vipStatus)
    }

    /**
     * Same sequence as initGuestBar, but with the rewards content. setUpNavBar additionally wires
     * the rewards icon when that content has one.
     */
    override fun initRewardsNavBar() {
        mToolbarContent = RewardsToolbarContent(getActivityContext(context)!!)
        mToolbarContent!!.id = R.id.mToolbarIcons
        mToolbarContent?.tokenIcon?.setOnClickListener { onClickTokenIcon() }
        mToolbarContent?.userLevelIcon?.setOnClickListener { onClickLevelIcon() }
        setUpNavBar()
    }

    /**
     * Reflects the tracked tag, not the fragment's actual state.
     */
    val isDropDownVisible: Boolean
        get() = mVisibleDropDownTag != null

    val isTokenDropDownVisible: Boolean
        get() = mVisibleDropDownTag == "DROP_DOWN_TOKEN_AWARDED" ||
                mVisibleDropDownTag == "DROP_DOWN_REWARDED_VIDEO_TOKEN_AWARD"

    /**
     * Injection happens here, using the component key of the hosting Activity, and fails if that
     * Activity is not a ComponentExposer. The ready handler is notified only after attach, so it
     * runs after injection.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mInjector.attach((getActivityContext(context) as ComponentExposer).componentKey, this)


        // notify that view is ready
        mViewReadyNotificationHandler?.onViewReady()
    }

    override fun onDestroy() {
        val overlay = findViewById<ToolbarOverlay>(R.id.toolbarOverlay)!!
        if (overlay == null) {
            throw NullPointerException()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mInjector.detach()

    }

    //this happens after a fragment's open or close animation has finished
    fun onModalAnimationFinished(name: String?, isOpening: Boolean, tag: String?, isVipLogin: Boolean) {

        // On close, the close bookkeeping runs first. Then either the queued drop-down is opened
        // or the icons are enabled again; a queued request is dropped if the bar is not shown. The
        // queue fields are cleared in both cases.
        if (!isOpening) {
            onDropDownModalClosed()

            //open a modal if pending, while the bar shows (hidden, the queue is dropped)
            if (mNextDropDownFragmentTag == null || !isShown) {
                enableNavBarButtons(true)
            } else {
                openDropDown(mNextDropDownFragmentTag!!, mNextDropDrownFragmentBundle, mNextDropDownToggler)
            }
            mNextDropDownFragmentTag = null
            mNextDropDrownFragmentBundle = null
            mNextDropDownToggler = null

            // The dismiss handler is told after queue handling, and it receives the tag of the
            // drop-down that just closed.
            mAnimationDismissHandler?.onDismissAnimationFinished(tag)

            // When a VIP login closes the user-level drop-down, the level-up drop-down follows
            // straight away, highlighted on the level icon.
            if (isVipLogin && name == "DROP_DOWN_USER_LEVEL") {
                openDropDown("DROP_DOWN_USER_LEVEL_UP", null, mToolbarContent?.userLevelIcon)
            }
        } else {
            val drawerHandler = mDrawerHandler
            if (drawerHandler != null) {
                // If the drawer was opened, or the bar hidden (the slot machine), while the drop-down
                // was animating in, the drop-down is dismissed at once without animation rather than
                // left behind the drawer, or open and unseen in the frame hidden with the bar.
                if ((drawerHandler.getHamburgerMenu().findViewById<View>(R.id.hamburgerMenuDrawer)!! as DrawerLayout)
                                .isDrawerOpen(GravityCompat.START) || !isShown) {
                    dismissModal(false)

                }else if(name != "DROP_DOWN_WELCOME_TOKENS") {
                    // After the welcome-tokens drop-down opens, the icons stay disabled.
                    enableNavBarButtons(true)
                }
            }
        }

    }

    //this happens when a fragment's open or close animation starts
    fun onModalAnimationStarted(name: String?, isOpening: Boolean) {

        // Only opening animations are handled. For ordinary drop-downs whose name matches the
        // content's label, toggleBackgroundColor is called on the open toggler and on any other
        // toggler that is on, and then the label and toggler are cleared. The token-award
        // drop-downs instead show the toolbar overlay.
        if (isOpening) {
            if(name != "DROP_DOWN_TOKEN_AWARDED" && name != "DROP_DOWN_REWARDED_VIDEO_TOKEN_AWARD") {
                if (mToolbarContent != null) {
                    //turn off the icon
                    if (name == mToolbarContent?.label) {
                        val openToggler = mToolbarContent?.toggler
                        for (toggler in mToolbarContent!!.togglers) {
                            if (toggler == openToggler) {
                                toggler.toggleBackgroundColor(0, ICON_BACKGROUND_ANIMATION_DURATION)
                            } else if (toggler.isToggledOn) {
                                toggler.toggleBackgroundColor(0, ICON_BACKGROUND_ANIMATION_DURATION)
                            }
                        }
                    }

                    mToolbarContent?.label = null
                    mToolbarContent?.toggler = null
                }
            }else{
                findViewById<ToolbarOverlay>(R.id.toolbarOverlay)!!.show()
            }
        }
    }

    /**
     * onPause and onStop are passed on to the overlay, while onResume only clears its paused flag.
     */
    override fun onPause() {
        findViewById<ToolbarOverlay>(R.id.toolbarOverlay)!!.onPause()

    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state))
    }

    override fun onResume() {
        findViewById<ToolbarOverlay>(R.id.toolbarOverlay)!!.paused = false

    }

    override fun onSaveInstanceState(): Parcelable? {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState())
    }

    override fun onStarted() {
    }

    override fun onStop() {
        findViewById<ToolbarOverlay>(R.id.toolbarOverlay)!!.onStop()
    }

    /**
     * The listener runs once, the next time any drop-down finishes closing, not only this one.
     * With a null toggler, no icon is highlighted.
     */
    fun openRewardedVideoTokenAwardAnimationDropDown(bundle: Bundle, onFinishListener: () -> Unit) {

        mRewardedVideoTokenAwardDropDownListener = onFinishListener

        //set up the drop down to be opened
        openDropDown("DROP_DOWN_REWARDED_VIDEO_TOKEN_AWARD", bundle, null)
    }


    override fun openRewardsDropDown() {
        openDropDown("DROP_DOWN_REWARDS", null, mToolbarContent?.rewardsIcon)
    }

    fun openTokenAwardedAnimationDropDown(bundle: Bundle, listener: TokenAwardedFragment.AnimationListener) {

        // Like the rewarded-video listener, this one fires on the next close of any drop-down and
        // is then cleared.
        mTokenAwardDropDownListener = listener

        //set up the drop down to be opened
        openDropDown("DROP_DOWN_TOKEN_AWARDED", bundle, null)

    }

    override fun openTokensDropdown() {
        openDropDown("DROP_DOWN_TOKEN_STATUS", null, mToolbarContent?.tokenIcon)
    }

    override fun openUserLevelDropDown() {
        openDropDown("DROP_DOWN_USER_LEVEL", null, mToolbarContent?.userLevelIcon)
    }

    override fun openUserLevelUpDropdown() {
        openDropDown("DROP_DOWN_USER_LEVEL_UP", null, mToolbarContent?.userLevelIcon)
    }

    /**
     * The welcome-tokens fragment receives the token count as a Long under TOKENS and the level
     * colour under COLOR_HEX.
     */
    override fun openWelcomeTokensDropDown(tokens: Int, levelColor: String) {
        openDropDown("DROP_DOWN_WELCOME_TOKENS", Bundle().apply {
            putLong("TOKENS", tokens.toLong())
            putString("COLOR_HEX", levelColor)
        }, null)
    }

    override fun refreshUserIconAndVipBadge(level: String, vipStatus: VipBadgeStatus, isLoggedIn: Boolean, userInitials: String) {
        // The level image is found by resource name. For example, level "3" looks up
        // "user_level_3".
        val resource = mResourceHandler.getResourceId("user_level_$level")
        Timber.d("refreshUserIconAndVipBadge level:%s  and  resource: %s", level, resource)

        mToolbarContent?.userLevelIcon?.setUserLevelImage(resource)

        // Refresh both icons

        onVipStatusRefreshed(vipStatus, isLoggedIn, userInitials, level)

    }

    fun resetButtons() {
        mToolbarContent?.toggleBackgroundColors(ICON_BACKGROUND_ANIMATION_DURATION, 0)
    }

    fun setAnimationDismissHandler(animationDismissHandler: AnimationDismissHandler) {
        this.mAnimationDismissHandler = animationDismissHandler
    }

    fun setDashBoardLoaderHandler(dashBoardLoaderHandler: DashBoardLoaderHandler) {
        this.mDashBoardLoaderHandler = dashBoardLoaderHandler
    }

    fun setDrawerHandler(drawerHandler: DrawerHandler) {
        this.mDrawerHandler = drawerHandler
    }

    fun setNavBarContextHandler(navBarContextHandler: NavBarContextHandler) {
        this.mNavBarContextHandler = navBarContextHandler
    }

    /**
     * Sets the value shown by the overlay counter directly, with no animation.
     */
    fun setOverlayTokens(tokens: Long) {
        findViewById<ToolbarOverlay>(R.id.toolbarOverlay)!!.setValue(tokens)
    }

    fun setViewReadyNotificationHandler(viewReadyNotificationHandler: ViewReadyNotificationHandler) {
        this.mViewReadyNotificationHandler = viewReadyNotificationHandler
    }

    /**
     * Both overloads build an error popup anchored to this view and show it straight away. The
     * second adds an option button that runs the callback.
     */
    override fun showError(resourceId: Int) {
        createErrorWrapper(this, mResourceHandler, resourceId).popup.show()
    }

    override fun showError(resourceId: Int, optionLabel: String, callback: () -> Unit) {
        createErrorWrapperWithOption(this, mResourceHandler, resourceId, optionLabel, callback).popup.show()
    }

    /**
     * Unlike openUserLevelUpDropdown, this path is ignored when there is no level icon or the
     * icons are disabled.
     */
    fun showUserLevelUpDropDown(args: Bundle?) {

        val toggler = mToolbarContent?.userLevelIcon

        if (toggler != null) {
            openDropDownIfIconsAreEnabled("DROP_DOWN_USER_LEVEL_UP", args, toggler)
        }

    }

    /**
     * Resolves the level into a tint colour and hands it to the private overload.
     */
    override fun showVipDropDown(initials: String, level: String, shouldShowSnackBar: Boolean, shouldAnimateDropDown: Boolean) {
        @ColorInt var tintColor = getUserLevelColor(getActivityContext(context), level)
        showVipDropDown(shouldShowSnackBar, shouldAnimateDropDown, initials, tintColor)


    }

    /**
     * The VipStatusFragment arguments are built here. The request is dropped if there is no status
     * icon or the icons are disabled.
     */
    private fun showVipDropDown(isLoggedIn: Boolean, shouldShowTwoWeekAnimation: Boolean, userInitials: String, @ColorInt tintColor: Int) {
        val args = VipStatusFragment.getBundleForNewInstance(isLoggedIn, shouldShowTwoWeekAnimation, tintColor, userInitials)

        val toggler = mToolbarContent?.statusIcon

        if (toggler != null) {
            openDropDownIfIconsAreEnabled("DROP_DOWN_VIP", args, toggler)
        }
    }

    /**
     * Routes through the presenter, which decides whether to call back into the override above.
     */
    fun showVipDropDown(shouldShowSnackBar: Boolean, shouldAnimateDropDown: Boolean) {
        mPresenter?.onVipIconClick(shouldShowSnackBar, shouldAnimateDropDown)
    }

    /**
     * Builds the increment animation from the counterText view using the three given values, adds
     * it to the overlay's animators list and starts it straight away.
     */
    fun startCounterAnimation(time_to_count: Long, time_to_plateau: Long, new_win: Int) {
        val toolbarOverlay = findViewById<ToolbarOverlay>(R.id.toolbarOverlay)!!
        val counterAnimation = (toolbarOverlay.findViewById<View>(R.id.counterText)!! as CounterText).getCounterIncrementAnimation(time_to_count, time_to_plateau, new_win)
        toolbarOverlay.animators.add(counterAnimation)
        counterAnimation.start()
    }

    fun startToolBarVanishAnimation(endAnimatorListener: SimpleEndAnimatorListener?) {
        findViewById<ToolbarOverlay>(R.id.toolbarOverlay)!!.playIconClosing(endAnimatorListener)
    }

    /**
     * The status is recorded even when no content exists yet, so refreshIconStatus can apply it
     * later. status is a View visibility constant, such as VISIBLE or GONE. PCH_ICON is recorded
     * but not applied here; only refreshIconStatus applies it.
     */
    fun updateIconVisibility(type: IconType, status: Int) {
        mIconStatusMap?.put(type, IconStatus(status, ""))
        mToolbarContent?.let {
            when (type){
                IconType.USER_STATUS -> {
                    it.statusIcon?.visibility = status
                }
                IconType.USER_LEVEL -> {
                    it.userLevelIcon?.visibility = status
                }
                IconType.TOKEN -> {
                    it.tokenIcon?.visibility = status
                }
                IconType.REWARDS -> {
                    it.rewardsIcon?.visibility = status
                }
                IconType.PCH_ICON -> {
                }
            }
        }
    }

    fun updateUserStatusIconAndVipBadge() {
        mPresenter?.refreshUserIcon()
    }

    enum class IconType {
        PCH_ICON, USER_STATUS, USER_LEVEL, TOKEN, REWARDS
    }

    interface AnimationDismissHandler {
        fun onDismissAnimationFinished(tag: String?)
    }

    interface DashBoardLoaderHandler {
        fun loadDashBoard()
    }

    //interface used to know when the view is attached
    interface ViewReadyNotificationHandler {
        fun onViewReady()
    }

    //interface for reference  of the component exposer so dropdowns can be displayed
    interface NavBarContextHandler {
        /**
         * dismissModal acts only when this returns the open fragment as a DropDown.
         */
        fun getCurrentFragment(): Fragment?
        fun openDropDownFragment(tag: String, args: Bundle?)
        fun onDropDownClosed()
    }


    //interface for acquiring the mHamburgerMenu reference
    interface DrawerHandler {
        fun getHamburgerMenu(): HamburgerMenu
    }


    /**
     * Connects this view to dependency injection. getPresenter uses !!, so it needs injectNavBar
     * to have set mPresenter first, and the component key is kept in the Icepick-saved field.
     */
    inner class DaggerNavBarInjector : BaseDaggerView<NavBarView, NavBar, ActivityViewInjectorComponent, ActivityInjectorComponent>() {
        override fun createComponent(parentComponent: ActivityInjectorComponent): ActivityViewInjectorComponent {
            return parentComponent.getActivityViewInjector()
        }

        override fun getComponentKey(): String? = this@NavBar.mComponentKey

        override fun getContext(): Context = this@NavBar.context

        override fun getLayoutId(): Int = R.layout.appbar_header

        override fun getPresenter(): Presenter<NavBarView> = this@NavBar.mPresenter!!

        override fun getPresenterView(): NavBarView = this@NavBar

        override fun inject(component: ActivityViewInjectorComponent, container: NavBar) {
            component.injectNavBar(this@NavBar)
        }

        override fun setComponentKey(key: String) {
            this@NavBar.mComponentKey = key
        }
    }

    /**
     * Only visibility is kept as a property. getCurrentIconStatus treats a null value as GONE.
     */
    class IconStatus(var visibility: Int?, text: String)


    companion object {
        /**
         * Passed as the length for every icon background toggle in this class.
         */
        const val ICON_BACKGROUND_ANIMATION_DURATION = 600L
    }
}
