package pch.apps.pchslots.ui.drop_down

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import javax.inject.Inject

import pch.apps.libraries.ui.common.TypefacedTextView
import pch.apps.libraries.ui.drop_down.DropDown
import pch.apps.libraries.ui.drop_down.DropDownController
import pch.apps.libraries.ui.drop_down.ObservableScrollView
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.drop_down.WelcomeTokensDropDownView
import pch.apps.pchslots.ui.base.BaseFragment
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption

import timber.log.Timber

class WelcomeTokensDropDownFragment : BaseFragment<WelcomeTokensDropDownView, FragmentInjectorComponent>(),
    WelcomeTokensDropDownView, DropDown {

    /*
		Globals
	 */
    // Private
    private var mOpenAnim: Animator? = null
    private var mCloseAnim: Animator? = null

    private var mAutoClosingTime: Long = DEFAULT_CLOSING_TIME
    private var mCurrentRelativeScroll: Float = 0f


    // Protected
    protected var mDropDownController: DropDownController? = null

    protected var mQueuePath: String? = null

    protected var mDropDownModalListener: DropDownModalListener? = null

    @Inject
    lateinit var mResourceHandler: ResourceHandler


    /*
		Factory
	 */
    fun setAutoClosingTime(duration: Long) {
        // Set the auto closing time
        mAutoClosingTime = duration
    }

    /**
     * A host that does not implement DropDownModalListener is tolerated. Open and close events are
     * then not reported, and the auto close never fires.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Get the reference from the context
        mDropDownModalListener = try {
            // This reads this.context rather than the context parameter. After super.onAttach both
            // refer to the host context.
            this.context as DropDownModalListener?
        } catch (e: ClassCastException) {
            Timber.d("Modal Listener not attached!! Opening/Closing events won't be handled externally!")
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Create the drop down controller
        mDropDownController = DropDownController(context!!)

        // Reset the queue flag
        mQueuePath = null

        // Get the initial information
        val args = arguments
        if (args != null) {
            // This path is passed back unchanged in every onModalAnimationFinished call.
            mQueuePath = args.getString("QUEUE_PATH", null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize the color
        requireView().findViewById<TextView>(R.id.titleLbl)!!
            .background.setColorFilter(
                ContextCompat.getColor(view.context, R.color.colorPink2Alpha60),
                PorterDuff.Mode.SRC_IN
            )
    }

    /**
     * onInit runs on every resume, so the content and the auto closing time are re-read from the
     * arguments each time the fragment returns.
     */
    override fun onResume() {
        super.onResume()

        // Initialize the fragment data and update the view
        onInit()
    }

    /**
     * The layout listener is set after the scroll view is attached, so open() starts only once the
     * controller reports the layout is ready.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Set the scroll view to the drop down controller
        mDropDownController?.init(
            requireView().findViewById<ObservableScrollView>(R.id.dropDownScrollView)!!, // Drop down scroll view
            false
        )

        // Add the drop down controller listener
        mDropDownController?.setLayoutListener(object : DropDownController.LayoutListener {
            override fun onPassed() {
                // Open the drop down
                open()
            }
        })
    }

    /*
		Lifecycle
	 */
    override fun onDestroy() {
        // Release the animation
        mOpenAnim?.removeAllListeners()
        mOpenAnim?.cancel()

        mCloseAnim?.removeAllListeners()
        mCloseAnim?.cancel()

        // Release the reference
        mDropDownModalListener?.run {
            // Dropping the host reference also stops the pending auto close from dismissing
            // anything after destruction.
            mDropDownModalListener = null
        }

        super.onDestroy()
    }

    /*
		Builder
	 */
    override val layoutId: Int
        // Get the layout id
        get() = R.layout.fragment_welcome_tokens_drop_down

    override fun createComponent(activityComponent: ActivityInjectorComponent): FragmentInjectorComponent {
        // Create the specific injector component
        return activityComponent.getFragmentInjector()
    }

    override fun inject(component: FragmentInjectorComponent) {
        // Inject the component
        component.injectWelcomeTokensDropDownFragment(this)
    }

    override fun getPresenter(): Presenter<WelcomeTokensDropDownView>? {
        // No presenter assigned
        return null
    }

    override fun getPresenterView(): WelcomeTokensDropDownView {
        // Return the view
        return this
    }

    /*
		Listeners
	 */
    private fun onCloseRequested() {
        // Close drop down
        mDropDownModalListener?.dismissModal(false)
    }

    private fun onInit() {
        // Initialize the fragment information

        // Get the argument bundle
        val dropDownInfo = arguments
        // Without arguments there is nothing to show, so the modal is dismissed right away instead
        // of opening empty.
        if (dropDownInfo == null) {
            Timber.e("Data is missing while creating the Welcome Tokens drop down animation!")

            // Close ASAP
            onCloseRequested()
            return
        }

        // Process the data and assign it to the UI controls
        val tokens = dropDownInfo.getLong("TOKENS")
        val welcomeColorStr = dropDownInfo.getString("COLOR_HEX", COLOR_WHITE)
        // Color.parseColor throws IllegalArgumentException for a malformed COLOR_HEX value. A
        // missing key falls back to white.
        val welcomeColor = Color.parseColor(welcomeColorStr)
        setAutoClosingTime(dropDownInfo.getLong("AUTO_CLOSING_TIME", DEFAULT_CLOSING_TIME))

        // Set content
        setContent(StringUtils.formatNumber(tokens), welcomeColor)
    }

    override fun close() {
        // Closes the drop down

        // Animate up the current view
        val fullAnim = ((1 - mCurrentRelativeScroll) * ANIM_OPEN_CLOSE_DURATION).toLong()

        mCloseAnim = mDropDownController?.createScrollAnimator(
            fullAnim, 0, false
        )
        mCloseAnim?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Show feedback via listener
                mDropDownModalListener?.onModalAnimationStarted(
                    tag, false
                )
            }

            override fun onAnimationEnd(animation: Animator) {
                // Show feedback via listener
                mDropDownModalListener?.onModalAnimationFinished(
                    tag, false, mQueuePath, false
                )
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        // Start animation
        mCloseAnim!!.start()
    }

    private fun open() {
        // Opens the drop down

        // Build up the animatable
        mOpenAnim = mDropDownController?.createScrollAnimator(
            ANIM_OPEN_CLOSE_DURATION, 0, true
        )

        // When the controller returns no animation, no listener is added and the call below does
        // nothing, so the auto close is never scheduled.
        if (mOpenAnim != null) {
            // Add the listener for the animation
            mOpenAnim?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Show feedback via listener
                    mDropDownModalListener?.onModalAnimationStarted(
                        tag, true
                    )
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Once onDestroy has cleared the listener, this returns before the view
                    // lookup, so requireView() is never reached on a destroyed fragment through
                    // this path.
                    if (mDropDownModalListener == null) {
                        return
                    }

                    // Set as finish
                    mDropDownModalListener?.onModalAnimationFinished(
                        tag, true, mQueuePath, false
                    )

                    // Get the scroll view to post the delayed close on
                    val dropDownScrollView = requireView().findViewById<ScrollView>(R.id.dropDownScrollView)!!

                    // Close the dropdown after the specific amount of time
                    dropDownScrollView.postDelayed(Runnable { onCloseRequested() }, mAutoClosingTime.toLong())
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        // Start the animation
        mOpenAnim?.start()
    }

    override fun showError(onOptionClickedString: Int, optionLabel: String, callback: () -> Unit) {
        // Create wrapper
        createErrorWrapperWithOption(this, mResourceHandler, onOptionClickedString, optionLabel, callback)?.run {
            // Show the error popup
            popup?.show()
        }
    }

    override fun showError(stringResId: Int) {
        // Create wrapper
        createErrorWrapper(this, mResourceHandler, stringResId)?.run {
            // Show the error popup
            popup?.show()
        }
    }

    /**
     * This needs the view created and the fragment attached, because requireView() and context!!
     * throw otherwise.
     */
    fun setContent(tokens:String, @ColorInt borderColor: Int) {
        // Set the border color
        requireView().findViewById<View>(R.id.bottomLine)!!.setBackgroundColor(borderColor)

        // Set the value
        requireView().findViewById<TypefacedTextView>(R.id.valueLbl)!!.text = context!!.getString(R.string.welcome_tokens_drop_down_message, tokens)
    }

    companion object {
        /*
				Globals
			 */
        // Constants
        const val COLOR_WHITE = "#FFFFFF"
        /**
         * This is the base duration of both the open and the close animation.
         */
        const val ANIM_OPEN_CLOSE_DURATION:Long = 600 // in ms
        /**
         * This is the delay between the end of the open animation and the auto close request, used
         * when AUTO_CLOSING_TIME is absent.
         */
        const val DEFAULT_CLOSING_TIME:Long = 2000 // in ms
    }
}
