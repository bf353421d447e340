/*
 * Shows the user's VIP badge and progress as a drop-down popup, with an optional timed
 * auto-dismiss. The arguments built by getBundleForNewInstance are read back in onCreate, and the
 * views are wired in onViewCreated. The presenter's showVipStatus is then requested in
 * onActivityCreated. initView snaps the progress view to the future badge state, fills in the
 * message and opens the popup; only when the open animation ends is animateVipStatus requested,
 * which can lead to the accelerate and decelerate callbacks. Auto-dismiss posts one shared
 * Runnable on a Handler, using the delay stored by enableAutoDismiss.
 */
package pch.apps.pchslots.ui.drop_down.vip

import android.animation.Animator
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import javax.inject.Inject
import pch.apps.libraries.ui.common.UserBadgeData
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.dialogs.GenericWebViewDialog
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.mvp.model.vip.StatusAnimationType
import pch.apps.pchslots.mvp.model.vip.VipBadgeStatus
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.drop_down.DropDownPresenter
import pch.apps.pchslots.mvp.presenter.drop_down.vip.VipStatusPresenter
import pch.apps.pchslots.mvp.view.drop_down.VipStatusDropDownView
import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.pchslots.mvp.view.drop_down.VipStatusView
import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener
import pch.apps.pchslots.ui.drop_down.DropDownFragment
import pch.apps.pchslots.ui.drop_down.vip.progress_view.CustomerProgressView
import pch.apps.pchslots.utils.ktx.createErrorWrapper

class VipStatusFragment : DropDownFragment<VipStatusView>(), VipStatusView {

    companion object {

        /**
         * Used by both openAnimator and closeAnimator, and given to the drop-down animators as the
         * duration argument.
         */
        const val ANIM_OPEN_CLOSE_DURATION = 600L

        /**
         * The keys carry the package prefix, so they cannot clash with other entries in the same
         * arguments Bundle.
         */
        private const val ARGUMENT_AUTO_DISMISS = "pch.apps.pchslots.ui.drop_down.vip.auto_dismiss"
        private const val ARGUMENT_NOTIFY_REQUIRED = "pch.apps.pchslots.ui.drop_down.vip.notify_required"
        private const val ARGUMENT_USER_LEVEL_COLOR = "pch.apps.pchslots.ui.drop_down.vip.user_level_color"
        private const val ARGUMENT_USER_INITIALS = "pch.apps.pchslots.ui.drop_down.vip.user_initials"

        @JvmStatic
        fun getBundleForNewInstance(autoDismiss: Boolean, notifyRequired: Boolean, @ColorInt userlevelColor: Int, userInitials: String?): Bundle {
            val bundle = Bundle()
            bundle.putBoolean(ARGUMENT_AUTO_DISMISS, autoDismiss)
            bundle.putBoolean(ARGUMENT_NOTIFY_REQUIRED, notifyRequired)
            bundle.putInt(ARGUMENT_USER_LEVEL_COLOR, userlevelColor)
            bundle.putString(ARGUMENT_USER_INITIALS, userInitials)
            return bundle
        }
    }

    @BindView(R.id.customerProgressView) lateinit var customerProgressView: CustomerProgressView

    /**
     * Its height is forced to match mContent by the layout listener added in onViewCreated.
     */
    @BindView(R.id.background) lateinit var mBackground: BackgroundView
    @BindView(R.id.ll_content) lateinit var mContent: View
    @BindView(R.id.sv_more) lateinit var mSvMore: FadeScrollView
    @BindView(R.id.tv_message) lateinit var mTvMessage: TextView

    @BindView(R.id.btnClose) lateinit var mBtnClose: View
    @BindView(R.id.btnBenefits) lateinit var mBtnBenefits: View

    @Inject
    lateinit var mPresenter: VipStatusPresenter

    @Inject
    lateinit var mResourceHandler: ResourceHandler

    /**
     * Created lazily on the first benefits click and reused after that; onDestroyView dismisses it
     * and drops the reference.
     */
    private var infoUrlDialog: GenericWebViewDialog? = null

    private var mNotifyRequired: Boolean = false
    @ColorInt
    private var mUserLevelColor = 0

    private var mUserInitials: String? = null
    private var mContentLayoutListener: View.OnLayoutChangeListener? = null

    private var mInfoUrl: String? = null
    /**
     * Set from the arguments, and cleared by the close button or disableAutoDismiss; autoDismiss
     * only schedules a dismiss while it is true.
     */
    var mAutomaticDismissEnable: Boolean = false
    /**
     * Stays 0 until enableAutoDismiss stores a value, so a dismiss scheduled before that is posted
     * with no delay.
     */
    private var mAutomaticDismissDuration: Long = 0
    /**
     * The same instance is posted and removed, which lets removeCallbacks cancel a pending
     * dismiss; it is created in onCreate.
     */
    private lateinit var mDismissTask: Runnable
    private lateinit var mHandler: Handler

    override val layoutInnerView: Int
        get() = R.layout.fragment_vip_status

    override fun inject(component: FragmentInjectorComponent) {
        component.injectVipStatusFragment(this)
    }

    override val dropDownPresenter: DropDownPresenter<VipStatusView>
        get() = mPresenter

    /**
     * Returns null before injection, so the isInitialized check keeps early callers from hitting
     * an uninitialized lateinit.
     */
    override fun getPresenter(): Presenter<VipStatusView>? =
        if (::mPresenter.isInitialized) mPresenter else null

    override fun getPresenterView(): VipStatusView = this

    override val isManualCloseEnabled: Boolean
        get() = true

    /**
     * Only futureState decides the badge and progress shown; the state parameter is not read here.
     * For example, VIP_ELITE gives the elite drawable with no initials and color 0, while any
     * status other than VIP or VIP_ELITE falls to the average badge with the user's initials and
     * level color and a different opacity integer.
     */
    override fun initView(alert: VipStatusDropDownView.PopUp, state: VipStatusDropDownView.BadgeState, futureState: VipStatusDropDownView.BadgeState) {

        mBackground.enableAlert(alert.enableAlert())

        val actualState = futureState.getState()

        val progress = futureState.getProgress()
        val level: Int
        val userBadgeData: UserBadgeData
        // Identity comparison works because each enum constant is a single instance.
        if (actualState === VipBadgeStatus.VIP_ELITE) {
            userBadgeData = UserBadgeData(R.drawable.ic_customer_level_vip_elite, "", 0, "VIP_ELITE")
            level = resources.getInteger(R.integer.vip_status_view_status_opacity)
        } else if (actualState === VipBadgeStatus.VIP) {
            userBadgeData = UserBadgeData(R.drawable.ic_customer_level_vip, "", 0, "VIP")
            level = resources.getInteger(R.integer.vip_status_view_status_opacity)
        } else {
            userBadgeData = UserBadgeData(R.drawable.ic_customer_level_average, mUserInitials.orEmpty(), mUserLevelColor, VipBadgeStatus.AVERAGE.name)
            level = resources.getInteger(R.integer.vip_status_view_status_progress_opacity)
        }
        customerProgressView.snapTo(userBadgeData, progress, level)

        mTvMessage.text = alert.getMessage()
        // Alert popups use the alert text color; all other popups use the plain message color.
        mTvMessage.setTextColor(if (alert.enableAlert())
            ContextCompat.getColor(requireContext(), R.color.vip_status_popup_alert_text)
        else
            ContextCompat.getColor(requireContext(), R.color.vip_status_popup_message_text))

        mSvMore.setText(alert.getMoreInfo())

        // The URL is read only when the benefits dialog is first built, so a later initView does
        // not change a dialog that already exists.
        mInfoUrl = alert.getInfoUrl()

        open()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHandler = Handler()
        mDismissTask = Runnable { this@VipStatusFragment.dismiss() }
        // Without arguments the fields keep their defaults: false, false, 0 and null.
        mAutomaticDismissEnable = false

        val arguments = arguments
        if (arguments != null) {
            mAutomaticDismissEnable = arguments.getBoolean(ARGUMENT_AUTO_DISMISS)
            mNotifyRequired = arguments.getBoolean(ARGUMENT_NOTIFY_REQUIRED)
            mUserLevelColor = arguments.getInt(ARGUMENT_USER_LEVEL_COLOR)
            mUserInitials = arguments.getString(ARGUMENT_USER_INITIALS)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // keeps the background as tall as the content
        mContentLayoutListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val backgroundLP: ViewGroup.MarginLayoutParams = mBackground.layoutParams as ConstraintLayout.LayoutParams
            // The background takes the content's current height on every layout pass. The cast
            // throws if the background's parent is not a ConstraintLayout.
            backgroundLP.height = mContent.height

            mBackground.layoutParams = backgroundLP

        }
        // The listener is kept in a field so onDestroyView can remove this exact instance.
        mContent.addOnLayoutChangeListener(mContentLayoutListener)

        customerProgressView.setOnAnimationListener(VipStatusFragmentListener(this))

        val buttonsColor = ContextCompat.getColor(requireContext(), R.color.vip_status_popup_button)

        // The null checks skip buttons with no background drawable; SRC_ATOP tints the drawable
        // while keeping its own transparency.
        if (mBtnClose.background != null) mBtnClose.background.setColorFilter(buttonsColor, PorterDuff.Mode.SRC_ATOP)
        if (mBtnBenefits.background != null) mBtnBenefits.background.setColorFilter(buttonsColor, PorterDuff.Mode.SRC_ATOP)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the bound views exist when the presenter calls back into
        // this view.
        mPresenter.showVipStatus(mAutomaticDismissEnable, mNotifyRequired)
    }

    override fun onDestroyView() {
        // The listeners and the dialog are released before super.onDestroyView, while the bound
        // views are still reachable.
        customerProgressView.setOnClickListener(null)
        customerProgressView.setOnAnimationListener(null)
        mContent.removeOnLayoutChangeListener(mContentLayoutListener)
        mSvMore.clean()
        if (infoUrlDialog != null) {
            infoUrlDialog!!.dismiss()
            infoUrlDialog = null
        }
        super.onDestroyView()
    }

    private fun disableAutomaticDismiss() {
        mAutomaticDismissEnable = false
        mHandler.removeCallbacks(mDismissTask)
    }

    fun scheduleAutomaticDismiss() {
        // Each call posts another run of mDismissTask after the stored delay.
        mHandler.postDelayed(mDismissTask, mAutomaticDismissDuration.toLong())
    }

    override fun autoDismiss() {
        if (mAutomaticDismissEnable) {
            scheduleAutomaticDismiss()
        }
    }

    /**
     * This only clears the flag; a dismiss that is already posted still runs, whereas
     * disableAutomaticDismiss also removes it from the handler.
     */
    override fun disableAutoDismiss() {
        mAutomaticDismissEnable = false
    }

    override fun enableAutoDismiss(mAutomaticDismissDuration: Long) {
        this.mAutomaticDismissDuration = mAutomaticDismissDuration
    }

    /**
     * Opens with no start delay; the end listener below starts the status animation.
     */
    override fun openAnimator(): Animator = getDropDownOpenAnimator(ANIM_OPEN_CLOSE_DURATION, 0).apply {
        addListener(object : SimpleEndAnimatorListener() {

            override fun onEnd(animation: Animator) {
                // Runs only after the drop-down has finished opening, so the progress animation
                // starts on a fully visible popup; one replaced while opening has no view left.
                if (this@VipStatusFragment.view == null) return
                mBackground.fixPattern()
                mPresenter.animateVipStatus()
            }
        })
    }

    override fun closeAnimator(): Animator = getDropDownCloseAnimator(ANIM_OPEN_CLOSE_DURATION, 0)

    /**
     * When no wrapper or popup is created, nothing is shown.
     */
    override fun showError(errorCode: Int) {
        val wrapper = createErrorWrapper(this, mResourceHandler, errorCode)
        wrapper?.popup?.show()
    }

    override fun showError(errorCode: Int, errorHint: String, listener: () -> Unit) {
        val wrapper = createErrorWrapperWithOption(this, mResourceHandler, errorCode, errorHint, listener)
        wrapper?.popup?.show()
    }

    @OnClick(R.id.btnBenefits)
    fun onBenefitsButtonClick(view: View) {
        if (infoUrlDialog == null) {
            // A null info URL is passed as an empty string.
            infoUrlDialog = GenericWebViewDialog(requireContext(), mInfoUrl.orEmpty(), null, 0.9f, 0.9f)
        }
        infoUrlDialog!!.show()
    }

    @OnClick(R.id.btnClose)
    fun onCloseButtonClick(view: View) {
        // The pending auto-dismiss is cancelled first, so it cannot fire again after the manual
        // dismiss.
        disableAutomaticDismiss()
        dismiss()
    }

    override fun startAccelerateAnimation(animType: StatusAnimationType, progress: Int, maxProgress: Int) {
        // The progress values go to the progress view unchanged.
        customerProgressView.runAccelerationAnimation(animType, progress, maxProgress)
    }

    /**
     * Unlike acceleration, deceleration also receives the initials and level color that were read
     * from the arguments.
     */
    override fun startDecelerateAnimation(animType: StatusAnimationType, progress: Int, maxProgress: Int) {
        // Missing user initials are passed as an empty string, as in initView.
        customerProgressView.runDecelerationAnimation(animType, progress, maxProgress, mUserInitials.orEmpty(), mUserLevelColor)
    }
}
