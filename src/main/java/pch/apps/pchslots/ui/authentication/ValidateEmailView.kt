/*
 * Hosts the email-validation dialog as a ConstraintLayout whose content is inflated by the inner
 * DaggerInjectorForViewGroup when any constructor runs. That injector is attached when the view is
 * attached to a window and detached when it leaves. setType passes the dialog type to the
 * presenter and restyles the image, texts, button and colors for that type. It also installs
 * ClickHandler listeners that route taps to the presenter or to resendLinkCallback. The presenter
 * answers through showError, showProgressDialog and viewDone, and viewDone forwards to
 * viewDoneCallback.
 */
package pch.apps.pchslots.ui.authentication

import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import icepick.State

import javax.inject.Inject


import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.ActivityViewInjectorComponent
import pch.apps.pchslots.mvp.presenter.authentication.ValidateEmailViewPresenter
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.ui.base.BaseDaggerView
import pch.apps.pchslots.ui.base.ComponentExposer
import pch.apps.pchslots.utils.PCHAppProgressDialog

class ValidateEmailView : ConstraintLayout, pch.apps.pchslots.mvp.view.authentication.ValidateEmailView {

    @Inject
    lateinit var presenter: ValidateEmailViewPresenter
    @Inject
    lateinit var mResourceHandler:
            ResourceHandler
    @Inject
    lateinit var pchAppProgressDialog: PCHAppProgressDialog

    /**
     * Saved and restored by Icepick, and read and written by the injector through getComponentKey
     * and setComponentKey.
     */
    @JvmField
    @State
    var componentKey: String? = null
    /**
     * Every lookup in setType and changeColors goes through this reference with safe calls, so
     * while it is null those UI steps are silently skipped.
     */
    var viewRef: View? = null
    var viewDoneCallback: (() -> Unit)? = null
    var resendLinkCallback: (() -> Unit)? = null
    lateinit var daggerInjector: DaggerInjectorForViewGroup

    /**
     * Each constructor forces the context with !!, so a null context throws before init runs.
     */
    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, set: AttributeSet?) : super(context!!, set) {
        init()
    }

    constructor(context: Context?, set: AttributeSet?, i: Int) : super(context!!, set, i) {
        init()
    }

    private fun init() {
        daggerInjector = DaggerInjectorForViewGroup()
        daggerInjector.inflateView(this, false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The host context must implement ComponentExposer or the cast throws; layout-editor
        // previews skip the attach.
        if (!isInEditMode) {
            daggerInjector.attach((context as ComponentExposer).componentKey, this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Runs on every detach, so a later reattach goes through attach again.
        daggerInjector.detach()
    }

    fun setEmail(email: String) {
        // Unlike setType, this looks views up on the layout itself, and !! throws if the TextView
        // is missing.
        findViewById<TextView>(R.id.confirmEmailDialogEmailTV)!!.text = email
        findViewById<TextView>(R.id.confirmEmailDialogEmailTV)!!.visibility = View.VISIBLE
    }

    enum class DialogType {
        VERIFY, CHECK, SUCCESSFUL, FAILED, SESSION_TIMEOUT
    }

    override fun setType(type: DialogType, email: String?) {

        viewRef?.findViewById<HeaderView>(R.id.headerView)?.showAdPreferences(false)

        // The default done listener is action 1. The CHECK branch replaces it with action 2, and
        // both end in onDoneClicked.
        viewRef?.findViewById<AnimatedButton>(R.id.confirmEmailDialogBtn)?.setOnClickListener(ClickHandler(1, this))

        // presenter is lateinit, so calling setType before injection throws instead of updating
        // anything.
        presenter.setDialogType(type, email)
        when (type) {
            // Only the image changes here, and nothing resets earlier styling. For example, FAILED
            // followed by VERIFY keeps the failure title, text and colors.
            DialogType.VERIFY ->

                viewRef?.findViewById<ImageView>(R.id.confirmEmailDialogImg)?.setImageResource(R.drawable.ic_validate_email_verify)

            DialogType.SESSION_TIMEOUT -> {
                viewRef?.findViewById<ImageView>(R.id.confirmEmailDialogImg)?.setImageResource(R.drawable.ic_validate_email_session_timeout)

                viewRef?.findViewById<TextView>(R.id.confirmEmailDialogTitleTV)?.setText(R.string.validate_email_session_timeout_title)

                // A timed-out session hides the email line that setEmail made visible.
                viewRef?.findViewById<TextView>(R.id.confirmEmailDialogEmailTV)?.visibility = View.GONE

                viewRef?.findViewById<TextView>(R.id.confirmEmailDialogTextTV)?.setText(R.string.validate_email_session_timeout_text)

                viewRef?.findViewById<AnimatedButton>(R.id.confirmEmailDialogBtn)?.setText(pch.apps.pchslots.R.string.ok)

                changeColors(R.color.validate_email_failure)
            }

            DialogType.FAILED -> {

                viewRef?.findViewById<ImageView>(R.id.confirmEmailDialogImg)?.setImageResource(R.drawable.ic_validate_email_failed)

                viewRef?.findViewById<AnimatedButton>(R.id.confirmEmailDialogBtn)?.setText(pch.apps.pchslots.R.string.ok)

                viewRef?.findViewById<TextView>(R.id.confirmEmailDialogTitleTV)?.setText(R.string.validate_email_failed_title)

                viewRef?.findViewById<TextView>(R.id.confirmEmailDialogTextTV)?.setText(R.string.validate_email_failed_text)

                changeColors(R.color.validate_email_failure)

            }

            // The button text is left as the layout or a previous call set it.
            DialogType.SUCCESSFUL -> {

                viewRef?.findViewById<ImageView>(R.id.confirmEmailDialogImg)?.setImageResource(R.drawable.ic_validate_email_successful)

                viewRef?.findViewById<TextView>(R.id.confirmEmailDialogTitleTV)?.setText(R.string.validate_email_successful_title)

                viewRef?.findViewById<TextView>(R.id.confirmEmailDialogTextTV)?.setText(R.string.validate_email_successful_text)

                changeColors(R.color.validate_email_success)
            }

            DialogType.CHECK -> {

                viewRef?.findViewById<ImageView>(R.id.confirmEmailDialogImg)?.setImageResource(R.drawable.ic_validate_email_check)

                viewRef?.findViewById<AnimatedButton>(R.id.confirmEmailDialogBtn)?.setText(pch.apps.pchslots.R.string.ok)

                viewRef?.findViewById<TextView>(R.id.confirmEmailDialogTitleTV)?.setText(R.string.validate_email_check_title)
                viewRef?.findViewById<TextView>(R.id.confirmEmailDialogTextTV)?.setText(R.string.validate_email_check_text)

                // Unlike the other lookups, !! makes CHECK throw if viewRef is null or
                // resendLinkTV is absent.
                val resendTextView = viewRef?.findViewById<AnimatedButton>(R.id.resendLinkTV)!!

                resendTextView?.visibility = View.VISIBLE

                // OR-ing the flag keeps the underline set across repeated CHECK calls without
                // toggling it off.
                resendTextView?.paintFlags = resendTextView?.paintFlags!! or Paint.UNDERLINE_TEXT_FLAG

                resendTextView?.setOnClickListener(ClickHandler(0, this))

                viewRef?.findViewById<AnimatedButton>(R.id.confirmEmailDialogBtn)?.setOnClickListener(ClickHandler(2, this))

            }
        }
    }

    // Tints the texts and the button border with the given color resource
    private fun changeColors(colorRes: Int) {
        val color = ContextCompat.getColor(context, colorRes)

        viewRef?.findViewById<TextView>(R.id.confirmEmailDialogEmailTV)?.setTextColor(color)
        viewRef?.findViewById<TextView>(R.id.confirmEmailDialogTitleTV)?.setTextColor(color)
        viewRef?.findViewById<AnimatedButton>(R.id.confirmEmailDialogBtn)?.setTextColor(color)

        val drawable = viewRef?.findViewById<AnimatedButton>(R.id.confirmEmailDialogBtn)?.background


        // Mutating and then creating a new drawable from its constant state gives this button its
        // own background, so the stroke change is not applied to a shared drawable instance.
        var modifiableBackground = drawable!!.mutate()
        modifiableBackground = modifiableBackground.constantState!!.newDrawable()
        // The cast requires the button background to be a GradientDrawable; any other drawable
        // throws ClassCastException.
        modifiableBackground = (modifiableBackground as GradientDrawable)
        // The pixel dimension is truncated to an int, so 2.75 px gives a 2 px stroke.
        modifiableBackground.setStroke(context.resources.getDimension(R.dimen.validate_email_button_stroke).toInt(), color)

        viewRef?.findViewById<AnimatedButton>(R.id.confirmEmailDialogBtn)?.setBackground(modifiableBackground)

    }

    override fun showError(messageId: Int) {
        // The popup comes from createErrorWrapper, which takes this view, the resource handler and
        // the message id.
        createErrorWrapper(this, mResourceHandler, messageId).popup.show()
    }

    override fun showError(messageId: Int, optionLabel: String, callback: () -> Unit) {
        // The option variant adds a labelled action that runs callback.
        createErrorWrapperWithOption(this, mResourceHandler, messageId, optionLabel, callback).popup.show()
    }

    /**
     * The same injected dialog is shown on true and dismissed on false.
     */
    override fun showProgressDialog(progress: Boolean) {
        if (progress) {
            pchAppProgressDialog.show()
        } else {
            pchAppProgressDialog.dismiss()
        }
    }

    override fun viewDone() {
        // Does nothing while no callback is set.
        viewDoneCallback?.invoke()
    }

    /**
     * Adapts BaseDaggerView to this view by exposing its layout, context, component key and
     * presenter.
     */
    inner class DaggerInjectorForViewGroup : BaseDaggerView<pch.apps.pchslots.mvp.view.authentication.ValidateEmailView, ValidateEmailView, ActivityViewInjectorComponent, ActivityInjectorComponent>() {
        override fun getLayoutId(): Int = R.layout.v_validate_email
        override fun getContext(): Context = this@ValidateEmailView.context
        override fun getComponentKey(): String? = this@ValidateEmailView.componentKey
        override fun setComponentKey(key: String) {
            this@ValidateEmailView.componentKey = key
        }
        override fun getPresenter(): Presenter<pch.apps.pchslots.mvp.view.authentication.ValidateEmailView> = this@ValidateEmailView.presenter
        override fun getPresenterView(): pch.apps.pchslots.mvp.view.authentication.ValidateEmailView = this@ValidateEmailView
        /**
         * The container argument is ignored; the outer view is what gets injected.
         */
        override fun inject(component: ActivityViewInjectorComponent, container: ValidateEmailView) {
            component.injectValidateEmailView(this@ValidateEmailView)
        }
        /**
         * The view-level component is obtained from the parent activity component.
         */
        override fun createComponent(parentComponent: ActivityInjectorComponent): ActivityViewInjectorComponent =
                parentComponent.getActivityViewInjector()
    }
}
