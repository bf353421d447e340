/*
 * Shows a full-screen sweep screen whose colors, texts, image and button come from an Action
 * passed in the fragment arguments, together with a black-bar status string. onAttach keeps the
 * host as MainActivityI, onCreate reads both arguments, and onActivityCreated starts the injected
 * presenter. initViews takes the user's first name and a base URL, styles the screen and wires the
 * button. The button and the back key both ask the host to remove this fragment.
 */
package pch.apps.pchslots.ui.sweeps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat

import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import javax.inject.Inject

import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.sweeps.FullScreenSweepPresenter
import pch.apps.pchslots.mvp.view.sweeps.FullScreenSweepView
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action
import pch.apps.pchslots.ui.MainActivityI
import pch.apps.pchslots.ui.base.BaseFragment
import pch.apps.pchslots.utils.PCHAppProgressDialog
import pch.apps.pchslots.utils.UrlUtils
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption

import timber.log.Timber

class FullScreenSweepFragment : BaseFragment<FullScreenSweepView, FragmentInjectorComponent>(), FullScreenSweepView {

    /**
     * This field is filled by injectFullScreenSweepFragment in inject. Because it is lateinit,
     * reading it earlier, for example through getPresenter, throws.
     */
    @Inject
    lateinit var mFullScreenSweepPresenter: FullScreenSweepPresenter

    @Inject
    lateinit var resourceHandler: ResourceHandler

    /**
     * This field is set in onAttach, and calls made through it are skipped while it is null.
     */
    private var mMainActivityI: MainActivityI? = null

    private var mSweepAction: Action? = null
    private var mBlackBarStatus: String? = null

    var pchAppProgressDialog: PCHAppProgressDialog? = null
    override val layoutId: Int = R.layout.fragment_full_screen_sweep
    override fun getPresenter(): Presenter<FullScreenSweepView>? = mFullScreenSweepPresenter
    override fun getPresenterView(): FullScreenSweepView = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A wrong-typed argument makes the cast throw. The exception is only logged and the fields
        // keep their earlier values, so mSweepAction may stay null.
        try {
            mSweepAction = arguments?.getSerializable("full_screen_sweep_action") as Action?
            mBlackBarStatus = arguments?.getString("black_bar_status")
        } catch (t : Exception) {
            Timber.e(t, "Arguments missing")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (context as MainActivityI).showNavBar()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mFullScreenSweepPresenter.initData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement MainActivityI, or this cast throws.
        mMainActivityI = this.context as MainActivityI?
    }

    override fun createComponent(activityComponent: ActivityInjectorComponent): FragmentInjectorComponent {
        return activityComponent.getFragmentInjector()
    }

    override fun inject(component: FragmentInjectorComponent) {
        component.injectFullScreenSweepFragment(this)
    }

    /**
     * This method needs mBlackBarStatus to be set, because !! throws otherwise. Every color field
     * must be a string that Color.parseColor accepts, such as "#RRGGBB", or it throws
     * IllegalArgumentException.
     */
    @SuppressLint("SetTextI18n")
    override fun initViews(userFirstName: String, baseUrl: String) {

        pchAppProgressDialog?.dismiss()
        mMainActivityI?.refreshBlackBarInHeader(mBlackBarStatus!!)

        val gd = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
            Color.parseColor(mSweepAction?.pchAppBackgroundGradientStart), Color.parseColor(mSweepAction?.pchAppBackgroundGradientEnd)))
        requireView().findViewById<ViewGroup>(R.id.clSweepScreen)?.background = gd

        // Percent signs are stripped before the check, so "%firstname%, you won" becomes "Sam, you
        // won" when userFirstName is "Sam". A line that does not start with the token is shown
        // unchanged, percent signs included.
        if (mSweepAction?.pchAppFsSweepsLine1?.replace("%", "")?.startsWith(FIRST_NAME) == true) {
            val line1 = mSweepAction?.pchAppFsSweepsLine1?.replace("%", "")?.replace(FIRST_NAME, userFirstName)
            requireView().findViewById<TextView>(R.id.tvLine1)?.text = line1
        } else {
            requireView().findViewById<TextView>(R.id.tvLine1)?.text = mSweepAction?.pchAppFsSweepsLine1
        }
        requireView().findViewById<TextView>(R.id.tvLine2)?.text = mSweepAction?.pchAppFsSweepsLine2

        requireView().findViewById<TextView>(R.id.tvLine1)?.setTextColor(Color.parseColor(mSweepAction?.pchAppButtonTextColor))
        requireView().findViewById<TextView>(R.id.tvLine2)?.setTextColor(Color.parseColor(mSweepAction?.pchAppButtonTextColor))

        // The URL is the base part of baseUrl with the action's image path appended. NO_CACHE
        // stops Picasso from taking the image from its memory cache.
        Picasso.get()
            .load(UrlUtils.extractBaseUrl(baseUrl) + mSweepAction?.pchAppImageRectangle)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .into(requireView().findViewById<ImageView>(R.id.ivRectangleImage))

        requireView().findViewById<Button>(R.id.btnAction)?.text = mSweepAction?.pchAppButtonText?.toUpperCase()
        requireView().findViewById<Button>(R.id.btnAction)?.setTextColor(Color.parseColor(mSweepAction?.pchAppButtonTextColor))
        // SRC_ATOP paints the border color over the drawable's opaque pixels and keeps its shape.
        val buttonDrawable: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.btn_green_widget_primary2, null)
        if (buttonDrawable != null) {
            buttonDrawable.setColorFilter(Color.parseColor(mSweepAction?.pchAppButtonBorderColor), PorterDuff.Mode.SRC_ATOP)
        }
        requireView().findViewById<Button>(R.id.btnAction)?.background = buttonDrawable

        setUpClickEvents()
    }

    /**
     * Both overloads show nothing when the wrapper or its popup is null.
     */
    override fun showError(@StringRes message: Int) {
        createErrorWrapper(this@FullScreenSweepFragment, resourceHandler, message)?.popup?.show()
    }


    override fun showError(@StringRes message: Int, optionLabel: String, callback: () -> Unit) {
        val popupWrapper = createErrorWrapperWithOption(
            this@FullScreenSweepFragment, resourceHandler, message, optionLabel, callback
        )
        popupWrapper?.popup?.show()
    }

    private fun setUpClickEvents() {
        requireView().findViewById<AnimatedButton>(R.id.btnAction)?.setOnClickListener {
            // The button and the back key both pass code 806 to the host. They differ only in the
            // second argument, which is -1 here and 0 for back.
            mMainActivityI?.removeFullScreenSweepFragment(806, -1)
        }
    }

    override fun onDestroy() {
        pchAppProgressDialog?.dismiss()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The view must be focusable in touch mode and hold focus, or its key listener gets no
        // back events.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mMainActivityI?.removeFullScreenSweepFragment(806, 0)
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    companion object {
        /**
         * This token is replaced by the user's first name when it starts the first text line.
         */
        const val FIRST_NAME = "firstname"

        /**
         * The keys written here must match the ones onCreate reads.
         */
        @JvmStatic
        fun getNewInstanceBundle(action: Action,
                                 blackBarStatus: String): Bundle {
            val arguments = Bundle()
            arguments.putSerializable("full_screen_sweep_action", action)
            arguments.putString("black_bar_status", blackBarStatus)
            return arguments
        }
    }
}
