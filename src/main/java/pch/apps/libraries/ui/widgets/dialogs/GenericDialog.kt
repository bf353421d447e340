/*
 * Wraps an AppCompatDialog around a shared root layout that has a close button, and sizes its
 * window from ratios that subclasses supply. The init block inflates the root, reports show and
 * dismiss events to the optional listener, and posts a PostRootViewAction for the root. show()
 * does the window setup once, guarded by isSetUp, and then shows the dialog. The close button sets
 * cancelled before dismissing, and the dismiss listener passes that flag to onDialogDismissed.
 */
package pch.apps.libraries.ui.widgets.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout

import pch.apps.libraries.ui.R

abstract class GenericDialog(
    val context: Context,
    var listener: GenericDialogListener? = null,
    val animationRes: Int? = null
) {
    var dialog = AppCompatDialog(context)
    var inflater = LayoutInflater.from(context)
    val rootLayoutRes = R.layout.alert_dialog_root_view
    var isSetUp = false
    val displayWidth = context.resources.displayMetrics.widthPixels
    val displayHeight = context.resources.displayMetrics.heightPixels
    var dismissAction: (() -> Unit)? = null
    var backPressAction: (() -> Boolean)? = null
    var rootView: ConstraintLayout
    private var closeable = false

    init {
        dialog.setOnShowListener {
            listener?.onDialogShowed()
        }
        dialog.setOnDismissListener {
            listener?.onDialogDismissed(cancelled)
        }

        if (animationRes != null) {
            dialog.window?.attributes?.windowAnimations = animationRes
        }

        val rootView = inflater.inflate(rootLayoutRes, null) as ConstraintLayout

        val viewGroup = rootView.findViewById<FrameLayout>(R.id.btnClose)!!
        viewGroup.setOnClickListener {
            cancelled = true
            dismiss()
        }

        // The posted action runs later on the view's message queue, not during construction, so it
        // runs after the subclass constructor has finished.
        rootView.post(PostRootViewAction(rootView, this))
        this.rootView = rootView
        // Because this is set at the end of init, isCloseable() returns true unless a subclass
        // overrides it.
        closeable = true
    }

    var isShowing = false
    var cancelled = false

    /**
     * dismissAction runs before the dialog closes, and dialog.dismiss() then triggers the dismiss
     * listener, which calls onDialogDismissed.
     */
    open fun dismiss() {
        isShowing = false
        dismissAction?.invoke()
        dialog.dismiss()
    }

    /**
     * The decor view is emptied first; dismiss() then still runs dismissAction and notifies the
     * listener.
     */
    open fun clearAndDismiss() {
        dialog.window?.let {
            (it.decorView as ViewGroup).removeAllViews()
        }
        dismiss()
    }

    abstract fun onViewCreated(view: View)
    abstract fun getLayoutRes(): Int
    abstract fun getWidthRatio(): Float
    abstract fun getHeightRatio(): Float

    open fun isCloseable(): Boolean {
        return closeable
    }

    fun show() {
        if (!isSetUp) {

            dialog.setOnKeyListener(ShowKeyListener(dialog, this))

            // Back key and outside touches cannot cancel the dialog; key events go only to
            // ShowKeyListener.
            dialog.setCancelable(false)
            dialog.setContentView(rootView)

            if (!isCloseable()) {
                val viewGroup = dialog.findViewById<FrameLayout>(R.id.btnClose)
                viewGroup!!.visibility = View.GONE
            }

            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = WindowManager.LayoutParams()
            // Copying the current attributes keeps settings made earlier, such as the
            // windowAnimations set in init, when the attributes are replaced below.
            dialog.window?.let { params.copyFrom(it.attributes) }
            // Ratio 0 means MATCH_PARENT and -1 means WRAP_CONTENT; any other value is a fraction
            // of the display, e.g. 0.95 × 1080 px = 1026 px.
            params.width = when (getWidthRatio()) {
                0f -> WindowManager.LayoutParams.MATCH_PARENT
                -1f -> WindowManager.LayoutParams.WRAP_CONTENT
                else -> {
                    (getWidthRatio() * displayWidth).toInt()
                }
            }
            params.height = when (getHeightRatio()) {
                0f -> WindowManager.LayoutParams.MATCH_PARENT
                -1f -> WindowManager.LayoutParams.WRAP_CONTENT
                else -> {
                    (getHeightRatio() * displayHeight).toInt()
                }
            }
            dialog.window?.attributes = params
            isSetUp = true
        }
        dialog.show()
        isShowing = true
    }
}
