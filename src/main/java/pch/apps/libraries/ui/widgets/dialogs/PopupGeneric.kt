/*
 * Builds a full-screen, transparent popup from a layout (popup_generic by default). It fills an
 * optional title, two subtitles, an icon, a background image and up to two button rows from values
 * set before the dialog is created. Each constructor fixes the button mode and texts; onCreate
 * then looks up the views, hides text views that have no text and wires clicks to
 * ButtonClickListener with command codes. Clicks and back presses reach completeListener, which
 * dismiss() clears. Picasso loads the icon and background image without using its memory cache.
 */
package pch.apps.libraries.ui.widgets.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import pch.apps.libraries.ui.R
import pch.apps.libraries.ui.base.LifeCycleView

import timber.log.Timber

open class PopupGeneric : Dialog, LifeCycleView {

    private var title: CharSequence = ""
    private var subTitle: CharSequence = ""
    var subTitle2: CharSequence = ""

    var button1Text: CharSequence = ""
    var button2Text: CharSequence = ""
    var button3Text: CharSequence = ""
    var button1: TextView? = null
    var button2: TextView? = null
    var button3: TextView? = null
    var mainText: TextView? = null
    var subText: TextView? = null
    var subText2: TextView? = null

    var iconDrawable: Drawable? = null
    var iconView: ImageView? = null

    var backgroundImageUrl: String = ""
    var backgroundImage: ImageView? = null

    /**
     * -1 means no error placeholder; any other value is shown if loading iconUrl fails.
     */
    var errorIconRes: Int = -1
    var iconUrl: String = ""

    var completeListener: GenericDlgCompleteListener? = null

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown; the layout must
     * contain btn_close.
     */
    var layoutRes: Int = R.layout.popup_generic

    var closeButton: View? = null
    /**
     * Read only in onCreate; changing it afterwards has no effect.
     */
    var closeButtonHidden: Boolean = false

    var buttonCount: NumberOfButtons = NumberOfButtons.ZERO

    /**
     * Mutating gives this button its own drawable state, so later changes don't reach other views
     * that share the resource. A background that is not a GradientDrawable throws
     * ClassCastException here.
     */
    private fun mutateBackground(view: TextView) {
        if (view.background != null) {
            val drawable = view.background as GradientDrawable
            drawable.mutate()
        }
    }

    private fun loadBackgroundImage() {
        val image = backgroundImage
        // Does nothing until onCreate has found bg_image and a URL has been set.
        if (null != image && !TextUtils.isEmpty(backgroundImageUrl)) {
            Picasso.get().load(backgroundImageUrl).memoryPolicy(MemoryPolicy.NO_CACHE).into(image)
        }
    }

    protected fun loadIcon() {
        val icon = iconView
        if (null != icon) {
            if (errorIconRes != -1) {
                Picasso.get().load(iconUrl).error(errorIconRes).memoryPolicy(MemoryPolicy.NO_CACHE).into(icon)
            } else {
                Picasso.get().load(iconUrl).memoryPolicy(MemoryPolicy.NO_CACHE).into(icon)
            }
        }
    }

    /**
     * Before onCreate, iconView is null and the drawable is only stored; onCreate applies it, and
     * a drawable takes precedence over iconUrl.
     */
    fun setIcon(@DrawableRes iconRes: Int) {
        this.iconDrawable = ContextCompat.getDrawable(context, iconRes)
        if (null != iconView) {
            iconView?.setImageDrawable(iconDrawable)
        }
    }

    constructor(context: Context, sTitle: String, sSubTitle: String, sBtn1: String): super(context) {
        buttonCount = NumberOfButtons.ONE_BUTTON
        this.title = sTitle
        this.subTitle = sSubTitle
        this.button1Text = sBtn1
        this.button2Text = ""
        this.button3Text = ""
    }

    constructor(context: Context, sTitle: String, sSubTitle: String, sSubTitle2: String, sBtn1: String): super(context) {
        buttonCount = NumberOfButtons.ONE_BUTTON
        this.title = sTitle
        this.subTitle = sSubTitle
        this.subTitle2 = sSubTitle2
        this.button1Text = sBtn1
        this.button2Text = ""
        this.button3Text = ""
    }

    constructor(context: Context, sTitle: String, sSubTitle: String): super(context) {
        buttonCount = NumberOfButtons.ZERO
        this.title = sTitle
        this.subTitle = sSubTitle
        this.button1Text = ""
        this.button2Text = ""
        this.button3Text = ""
    }

    constructor(context: Context, layoutRes: Int) : super(context) {
        buttonCount = NumberOfButtons.ZERO
        this.title = ""
        this.subTitle = ""
        this.subTitle2 = ""
        this.button1Text = ""
        this.button2Text = ""
        this.button3Text = ""
        this.layoutRes = layoutRes
    }

    constructor(context: Context, sTitle: String, sSubTitle: String, sBtn1: String, layoutRes: Int): super(context) {
        buttonCount = NumberOfButtons.ONE_BUTTON
        this.title = sTitle
        this.subTitle = sSubTitle
        this.button1Text = sBtn1
        this.button2Text = ""
        this.button3Text = ""
        this.layoutRes = layoutRes
    }

    /**
     * Two-button mode uses btn2 and btn3, so button1's text stays empty.
     */
    constructor(context: Context, sTitle: String, sSubTitle: String, sSubTitle2: String, sBtn2: String, sBtn3: String) : super(context) {
        buttonCount = NumberOfButtons.TWO_BUTTON
        this.title = sTitle
        this.subTitle = sSubTitle
        this.subTitle2 = sSubTitle2
        this.button1Text = ""
        this.button2Text = sBtn2
        this.button3Text = sBtn3
    }

    /**
     * The LifeCycleView hooks do nothing; only onDestroy acts.
     */
    override fun onResume() {
    }

    override fun onStarted() {
    }

    override fun onStop() {
    }

    override fun onPause() {
    }

    override fun dismiss() {
        // Clearing the listener first means clicks or back presses after dismissal report nothing.
        completeListener = null
        super.dismiss()
    }

    /**
     * Replaces any earlier listener with an adapter around the lambda, which receives the command
     * code.
     */
    fun setListener(listener: (Int) -> Unit) {
        completeListener = FunctionListenerAdapter(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(layoutRes)
        setCanceledOnTouchOutside(false)
        with (window) {
            this?.setBackgroundDrawableResource(android.R.color.transparent)
            // No dim and a MATCH_PARENT window mean the popup covers the screen, and the layout
            // itself draws any panel or backdrop.
            this?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            this?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        iconView = findViewById<View>(R.id.btn_icon) as ImageView?
        if (null != iconView) {
            // A drawable set through setIcon wins; iconUrl is loaded only when no drawable is set.
            val drawable = iconDrawable
            if (drawable != null) {
                iconView?.setImageDrawable(drawable)
            } else if (!TextUtils.isEmpty(iconUrl)) {
                loadIcon()
            }
        }

        backgroundImage = findViewById<View>(R.id.bg_image) as ImageView?
        if (null != backgroundImage) {
            loadBackgroundImage()
        }

        // The layout must contain btn_close, or this throws NullPointerException.
        val closeView = findViewById<View>(R.id.btn_close)!!
        if (closeButtonHidden) {
            closeView.visibility = View.GONE
        } else {
            closeView.visibility = View.VISIBLE
            closeView.setOnClickListener(ButtonClickListener(GenericDlgCompleteListener.COMMAND_BUTTON_CLOSE, this))
        }
        closeButton = closeView

        val singleBtn: View? = findViewById(R.id.ll_single)
        val doubleBtnG: View? = findViewById(R.id.ll_double)

        button1 = findViewById<View>(R.id.btn1) as TextView?
        button2 = findViewById<View>(R.id.btn2) as TextView?
        button3 = findViewById<View>(R.id.btn3) as TextView?

        button1?.let { mutateBackground(it) }
        // Each button's background is mutated before the dialog is used, so per-button changes
        // stay separate.
        button2?.let { mutateBackground(it) }
        button3?.let { mutateBackground(it) }

        // ZERO hides both rows. ONE_BUTTON shows the single row, and btn1 reports
        // COMMAND_BUTTON_1.
        when (buttonCount) {
            NumberOfButtons.ZERO -> {
                singleBtn?.visibility = View.GONE
                doubleBtnG?.visibility = View.GONE
            }
            NumberOfButtons.ONE_BUTTON -> {
                singleBtn?.visibility = View.VISIBLE
                doubleBtnG?.visibility = View.GONE
                button1?.setOnClickListener(ButtonClickListener(GenericDlgCompleteListener.COMMAND_BUTTON_1, this))
                button1?.text = button1Text
            }
            // Both btn2 and btn3 must exist in the layout; btn2 reports COMMAND_BUTTON_1 and btn3
            // reports COMMAND_BUTTON_2.
            NumberOfButtons.TWO_BUTTON -> {
                singleBtn?.visibility = View.GONE
                doubleBtnG?.visibility = View.VISIBLE
                button2!!.text = button2Text
                button2!!.setOnClickListener(ButtonClickListener(GenericDlgCompleteListener.COMMAND_BUTTON_1, this))
                button3!!.text = button3Text
                button3!!.setOnClickListener(ButtonClickListener(GenericDlgCompleteListener.COMMAND_BUTTON_2, this))
            }
        }

        mainText = findViewById<View>(R.id.txt_main) as TextView?
        if (mainText != null) {
            // An empty title hides the view; otherwise the view keeps the visibility set in the
            // layout and gets the text.
            if (TextUtils.isEmpty(title)) {
                mainText?.visibility = View.GONE
            } else {
                mainText?.text = title
            }
        }

        subText = findViewById<View>(R.id.txt_main_sub) as TextView?
        if (null != subText) {
            if (TextUtils.isEmpty(subTitle)) {
                subText?.visibility = View.GONE
            } else {
                subText?.text = subTitle
            }
        }

        subText2 = findViewById<View>(R.id.txt_main_sub_2) as TextView?
        if (null != subText2) {
            if (TextUtils.isEmpty(subTitle2)) {
                subText2?.visibility = View.GONE
            } else {
                subText2?.text = subTitle2
            }
        }
    }

    /**
     * Dismissing also drops completeListener, so nothing reports after destroy.
     */
    override fun onDestroy() {
        Timber.d("onDestroy")
        dismiss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back press is reported to the listener as command 5
            completeListener?.onComplete(5)
            // Returning true stops Dialog's default back handling, so the popup stays open even
            // when no listener is set.
            true
        } else super.onKeyDown(keyCode, event)
    }

    enum class NumberOfButtons {
        ZERO,
        ONE_BUTTON,
        TWO_BUTTON
    }
}
