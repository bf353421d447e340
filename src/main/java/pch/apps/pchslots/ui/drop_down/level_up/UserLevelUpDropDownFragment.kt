/*
 * Shows a level-up drop-down modal whose content comes from an injected presenter that is reloaded
 * on every resume. The presenter fills the view through setContent, which sets the level image,
 * text and colors and, on a real level-up, pulses the image with a gem spark. A DropDownController
 * is created in onCreate and bound to the scroll view in onActivityCreated, so the view must exist
 * first. Its layout listener starts the opening scroll animation, and a manual scroll past halfway
 * requests dismissal through the host's DropDownModalListener. close() runs the closing animation,
 * shortened by how far the user already scrolled, and reports the dashboard path from the
 * arguments when it ends.
 */
package pch.apps.pchslots.ui.drop_down.level_up

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import javax.inject.Inject

import pch.apps.libraries.ui.drop_down.DropDown
import pch.apps.libraries.ui.drop_down.DropDownController
import pch.apps.libraries.ui.drop_down.ObservableScrollView
import pch.apps.libraries.ui.drop_down.level_up.GemSparkSprite
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.libraries.ui.widgets.dialogs.GenericDialogListener
import pch.apps.libraries.ui.widgets.dialogs.GenericWebViewDialog
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.drop_down.user_level_up.UserLevelUpDropDownPresenter
import pch.apps.pchslots.mvp.view.drop_down.UserLevelUpDropDownView
import pch.apps.pchslots.ui.base.BaseFragment
import pch.apps.pchslots.ui.drop_down.DropDownModalListener
import pch.apps.pchslots.utils.PCHAppProgressDialog

import pch.apps.pchslots.utils.ktx.createErrorWrapper
import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import timber.log.Timber

class UserLevelUpDropDownFragment : BaseFragment<UserLevelUpDropDownView, FragmentInjectorComponent>(), UserLevelUpDropDownView, DropDown {

    companion object {
        /**
         * Joined with the lowercased level name to form the resource name of the level image, for
         * example a level "Gold" gives "user_level_gold".
         */
        const val ASSET_PREFIX = "user_level_"

        /**
         * Length in milliseconds of the level-image pulse in startAnimation.
         */
        const val ANIM_GEM_DURATION = 600L

        /**
         * Applied to both the X and Y scale of the gem spark sprite in onViewCreated.
         */
        const val GEM_SPARK_SCALE = 5.0f

        /**
         * Argument key whose string is read on each resume and passed on when the closing
         * animation ends.
         */
        const val BUNDLE_EXTRA_FROM_QUEUE = "BUNDLE_EXTRA_FROM_QUEUE"

        /**
         * Full open and close time in milliseconds; close() scales it by the scroll distance still
         * remaining.
         */
        const val ANIM_OPEN_CLOSE_DURATION = 600L
    }

    @Inject lateinit var mPresenter: UserLevelUpDropDownPresenter

    @Inject lateinit var mResourceHandler: ResourceHandler

    /**
     * Set in onAttach only when the hosting context implements the interface; while null, no open,
     * close or dismiss events leave this fragment.
     */
    var mDropDownModalListener: DropDownModalListener? = null
    /**
     * Both animators are kept so onDestroy can strip their listeners and cancel them.
     */
    var mOpenAnim: Animator? = null
    var mCloseAnim: Animator? = null

    var mDropDownController: DropDownController? = null

    /**
     * Set once close() begins and never cleared here, so every later manual scroll is rejected and
     * cannot request a second close.
     */
    var mIsClosing: Boolean = false
    /**
     * Relative scroll recorded when a manual drag requested the close; it stays 0 when the close
     * comes from a button, giving close() the full duration.
     */
    var mCurrentRelativeScroll: Float = 0.0f

    var mCameFromDashBoardPath: String? = null

    @Inject lateinit var mBalloonLoader: PCHAppProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needs a non-null context; binding to the scroll view is deferred to onActivityCreated
        // because the view does not exist yet.
        mDropDownController = DropDownController(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set the listeners for the play and close buttons
        setUpClickEvents()

        // Tints the close button's background with the non-played color and the play button's with
        // the coin color, keeping each drawable's shape.
        requireView().findViewById<AnimatedButton>(R.id.closeBtn)!!.background.setColorFilter(
                ContextCompat.getColor(view.context, R.color.non_played_button),
                PorterDuff.Mode.SRC_IN)

        requireView().findViewById<AnimatedButton>(R.id.playNowBtn)!!.background.setColorFilter(
                ContextCompat.getColor(view.context, R.color.coin_amount),
                PorterDuff.Mode.SRC_IN)


        requireView().findViewById<GemSparkSprite>(R.id.gemSparkSprite)!!.scaleX = GEM_SPARK_SCALE
        requireView().findViewById<GemSparkSprite>(R.id.gemSparkSprite)!!.scaleY = GEM_SPARK_SCALE

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Binds the controller to the layout's scroll view; the controller must be created in
        // onCreate first or these calls are skipped by the safe call.
        mDropDownController?.init(requireView().findViewById<ObservableScrollView>(R.id.dropDownScrollView)!!, false)


        mDropDownController?.manualScrollListener = object : DropDownController.ManualScrollListener {
            override fun onManualScroll(relative: Float): Boolean = this@UserLevelUpDropDownFragment.onManualScroll(relative)
        }

        // Opening waits until the controller reports that layout has passed, so the scroll
        // animator works on measured views.
        mDropDownController?.setLayoutListener(object : DropDownController.LayoutListener {
            override fun onPassed() = open()
        })
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, so a changed argument bundle is picked up before the close path is
        // reported.
        arguments?.let {
            mCameFromDashBoardPath = it.getString(BUNDLE_EXTRA_FROM_QUEUE, null)
        }
        mPresenter.loadUserLevelUp()
    }

    override fun onDestroy() {
        // Listeners are removed before cancel because cancelling an Animator also fires its end
        // callback, which would otherwise report a finished animation to the modal listener during
        // destruction.
        mOpenAnim?.removeAllListeners()
        mOpenAnim?.cancel()
        mCloseAnim?.removeAllListeners()
        mCloseAnim?.cancel()

        super.onDestroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // Casts the hosting context; if it does not implement DropDownModalListener the cast
            // throws and the listener is left null.
            mDropDownModalListener = this.context as DropDownModalListener?

        } catch (cce: ClassCastException) {
            Timber.d("Modal Listener not attached!! Opening/Closing events won't be handled externally!")
            mDropDownModalListener = null
        }
    }

    /**
     * Only asks the host to dismiss the modal; with no listener attached the request is dropped.
     */
    fun onCloseRequested() {
        mDropDownModalListener?.dismissModal(false)
    }

    override val layoutId: Int
        get() = R.layout.fragment_level_up_dropdown
    override fun getPresenterView(): UserLevelUpDropDownView = this
    /**
     * Returns null until injection has set mPresenter, so callers can tell whether the presenter
     * exists yet.
     */
    override fun getPresenter(): Presenter<UserLevelUpDropDownView>? = if (::mPresenter.isInitialized) mPresenter else null

    override fun createComponent(activityComponent: ActivityInjectorComponent) = activityComponent.getFragmentInjector()
    override fun inject(component: FragmentInjectorComponent) = component.injectUserLevelUpDropDownFragment(this)

    /**
     * A drag beyond half the range, such as 0.6, records 0.6 and requests a close once; the return
     * value tells the controller whether scrolling is still accepted, which becomes false once
     * closing starts.
     */
    private fun onManualScroll(relative: Float): Boolean {
        // For this Dialog, we only accept closing. Opening is determined by starting/finishing
        // the animation
        if (relative > 0.5f && !mIsClosing) {
            mCurrentRelativeScroll = relative
            onCloseRequested()
        }

        return !mIsClosing
    }

    private fun open() {
        val duration = ANIM_OPEN_CLOSE_DURATION
        val startDelay = 0L
        val isOpening = true
        mOpenAnim = mDropDownController?.createScrollAnimator(duration, startDelay, isOpening)
        mOpenAnim?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Opening has no return path, so null is reported instead of the dashboard path.
                mDropDownModalListener?.onModalAnimationFinished(tag, isOpening, null, false)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                mDropDownModalListener?.onModalAnimationStarted(tag, isOpening)
            }
        })

        mOpenAnim?.start()
    }

    override fun close() {
        // mark this Dialog as closing in order to reject manual scrolling:
        mIsClosing = true

        // figure out the desired duration for the closing animation:
        // because of the manual scroll, we have to figure out the duration according to
        // how much of the scroll was already performed.
        var duration = ANIM_OPEN_CLOSE_DURATION
        // With 0.7 already scrolled by hand, 600 × (1 − 0.7) gives a 180 ms close; a button close
        // keeps all 600 ms.
        duration = (duration * (1.0f - mCurrentRelativeScroll)).toLong()

        val startDelay = 0L
        val isOpening = false
        mCloseAnim = mDropDownController?.createScrollAnimator(duration, startDelay, isOpening)
        mCloseAnim?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // The dashboard path read from the arguments goes to the host only when the close
                // finishes, not when it starts.
                mDropDownModalListener?.onModalAnimationFinished(tag, isOpening, mCameFromDashBoardPath, false)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {
                mDropDownModalListener?.onModalAnimationStarted(tag, isOpening)
            }
        })

        mCloseAnim?.start()
    }

    private fun setUpClickEvents() {
        // Positions 0 and 1 select play-then-wheel and close-only in ButtonClickListener.
        requireView().findViewById<AnimatedButton>(R.id.playNowBtn)!!.setOnClickListener(ButtonClickListener(0, this))

        requireView().findViewById<AnimatedButton>(R.id.closeBtn)!!.setOnClickListener (ButtonClickListener(1, this))
    }

    override fun openLevelUpWheel(url: String, genericDialogListener: GenericDialogListener) {
        // Shows the given url in a web-view dialog on the hosting activity; the passed listener
        // receives the dialog's events.
        GenericWebViewDialog(requireActivity(), url, genericDialogListener).show()
    }

    override fun setContent(content: UserLevelUpDropDownView.Content) {
        // Color.parseColor throws IllegalArgumentException if the button text is not a color
        // string such as "#FF8800".
        val color = Color.parseColor(content.getButtonText())

        //target Level ASSET a saber cual asset es
        val target = mResourceHandler.getResourceId( ASSET_PREFIX + content.getLevelName().toLowerCase())

        // The id comes from the handler's lookup of the level-specific resource name.
        requireView().findViewById<ImageView>(R.id.levelImg)!!.setImageResource(target)

        requireView().findViewById<View>(R.id.bottomLine)!!.setBackgroundColor(color)
        requireView().findViewById<TextView>(R.id.titleLbl)!!.setTextColor(color)
        requireView().findViewById<TextView>(R.id.titleLbl)!!.text = content.getTitle()
        requireView().findViewById<TextView>(R.id.descriptionLbl)!!.text = content.getDescription()
        requireView().findViewById<TextView>(R.id.descriptionLbl)!!.setTextColor(color)

        //es para ver cuantas lineas crecio
        requireView().findViewById<TextView>(R.id.descriptionLbl)!!.post {
            // Runs after layout so lineCount is measured; pinning minLines to it keeps the label
            // at least that tall if its text changes later.
            requireView().findViewById<TextView>(R.id.descriptionLbl)!!.minLines = requireView().findViewById<TextView>(R.id.descriptionLbl)!!.lineCount

            // The pulse starts only for a real level-up and only after the description has been
            // laid out.
            if (content.isLevelUp()) {
                startAnimation()
            }
        }

    }

    private fun startAnimation(){
        // Each axis animates through the keyframes 1.0, 1.6 and 1.0, so the image grows to 160%
        // and returns within the set's 600 ms.
        val scaleAnimX = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.levelImg), View.SCALE_X, 1.0f, 1.6f, 1.0f)
        val scaleAnimY = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.levelImg), View.SCALE_Y, 1.0f, 1.6f, 1.0f)

        val combinedAnim = AnimatorSet()
        combinedAnim.duration = ANIM_GEM_DURATION
        combinedAnim.playTogether(scaleAnimX, scaleAnimY)
        combinedAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Drops this listener once the pulse ends, so the set holds no reference to the
                // fragment afterward.
                animation.removeAllListeners()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                // The sparkle starts together with the pulse; the safe call skips it if the sprite
                // is missing from the layout.
                val gemSparkSprite = requireView().findViewById<GemSparkSprite>(R.id.gemSparkSprite)
                gemSparkSprite?.start()
            }

        })
        combinedAnim.start()

    }



    /**
     * The injected loader is shown or dismissed on the presenter's request.
     */
    override fun showBalloonLoader(value: Boolean) {
        if (value)
            mBalloonLoader.show()
        else
            mBalloonLoader.dismiss()
    }

    override fun showError(resourceId: Int) {
        // Nothing is shown when the wrapper or its popup is null.
        createErrorWrapper(this, mResourceHandler, resourceId)?.let {
            it.popup?.show()
        }
    }

    override fun showError(resourceId: Int, optionLabel: String, callback: () -> Unit) {
        // Same as the single-argument form, but the popup also offers an option with the given
        // label that runs the callback.
        createErrorWrapperWithOption(this, mResourceHandler, resourceId, optionLabel, callback)?.let {
            it.popup?.show()
        }
    }
}
