/*
 * Shows a non-cancelable progress dialog holding an animated balloon loader, built on whatever
 * activity the ActivityHandler currently holds. showDelayed posts a show to a Handler. dismiss
 * cancels that post and stops every loader animation before closing the dialog. destroy dismisses,
 * then drops the dialog, handler and runnable, so later delayed shows do nothing. Handler() binds
 * to the constructing thread's Looper, so construction needs a thread that has one, and delayed
 * shows run on that thread.
 */
package pch.apps.pchslots.utils

import android.app.Dialog
import android.os.Handler
import android.view.Window
import android.widget.ImageView
import pch.apps.libraries.ui.R.id
import pch.apps.libraries.ui.widgets.BalloonLoaderLayout
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.util.ActivityHandler
import timber.log.Timber
import java.lang.ref.WeakReference

class PCHAppProgressDialogImpl(
    activityHandler: ActivityHandler
) : PCHAppProgressDialog {

    /**
     * Held weakly so this object doesn't keep the handler, and with it the activity, alive; every
     * use checks it for null again.
     */
    private val activityHandlerRef: WeakReference<ActivityHandler> = WeakReference(activityHandler)
    private var dialog: Dialog? = null
    private var loaderLayout: BalloonLoaderLayout? = null
    /**
     * Nullable so destroy can release it; after that showDelayed no longer posts anything.
     */
    private var handler: Handler? = Handler()
    /**
     * A single runnable instance, so removeCallbacks cancels exactly what showDelayed posted.
     */
    private var showRunnable: Runnable? = Runnable { show() }
    private var enabled = true

    init {
        createDialog()
    }

    /**
     * Leaves dialog null when no activity is available; show tries again later.
     */
    private fun createDialog() {
        val activity = activityHandlerRef.get()?.activity
        if (activity != null) {
            val newDialog = Dialog(activity, R.style.PCHAppProgressDialogTheme)
            // Back presses and outside touches can't close it, so only dismiss or destroy do.
            newDialog.setCancelable(false)
            newDialog.setCanceledOnTouchOutside(false)
            // Has to be requested before setContentView, which show calls later.
            newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog = newDialog
        }
    }

    override fun showDelayed(delayMillis: Long) {
        showRunnable?.let {
            // Calling this twice before the delay expires queues two posts; a single
            // removeCallbacks in dismiss removes both.
            handler?.postDelayed(it, delayMillis)
        }
    }

    override fun destroy() {
        // Dismissing first lets the loader's animations be torn down while the dialog is still
        // referenced.
        dismiss()
        dialog = null
        handler?.let { h ->
            showRunnable?.let { h.removeCallbacks(it) }
            handler = null
        }
        showRunnable = null
    }

    override fun dismiss() {
        dialog?.let { d ->
            if (d.isShowing && activityHandlerRef.get() != null) {
                loaderLayout?.let { layout ->
                    layout.animationHandler?.let {
                        // Clears queued animation steps so none run after the dialog closes.
                        it.removeCallbacksAndMessages(null)
                        layout.animationHandler = null
                    }
                    // Cancels each balloon's animation, then empties and nulls the list.
                    if (layout.balloons != null && !layout.balloons!!.isEmpty()) {
                        for (i in 0 until layout.balloons!!.size) {
                            if (layout.balloons!![i].animation != null) {
                                layout.balloons!![i].animation.cancel()
                                layout.balloons!![i].clearAnimation()
                            }
                        }
                        layout.balloons!!.clear()
                        layout.balloons = null
                    }

                    (layout.findCachedView(id.animated_dot1) as ImageView?)?.let {
                        if (it.animation != null) {
                            Timber.d("Clearing Dot1")
                            it.animation.cancel()
                            it.clearAnimation()
                        }
                    }

                    (layout.findCachedView(id.animated_dot2) as ImageView?)?.let {
                        if (it.animation != null) {
                            Timber.d("Clearing Dot2")
                            it.animation.cancel()
                            it.clearAnimation()
                        }
                    }

                    (layout.findCachedView(id.animated_dot3) as ImageView?)?.let {
                        if (it.animation != null) {
                            Timber.d("Clearing Dot3")
                            it.animation.cancel()
                            it.clearAnimation()
                        }
                    }

                    // Listeners are removed before end() because end() notifies end listeners;
                    // with them gone, no callbacks fire during teardown.
                    layout.loadingAnimatorSet?.let {
                        for (i in 0 until it.childAnimations.size) {
                            it.childAnimations[i].removeAllListeners()
                            it.childAnimations[i].cancel()
                        }
                        it.removeAllListeners()
                        it.end()
                        it.cancel()
                    }

                    layout.leftWaveSet?.let {
                        for (i in 0 until it.childAnimations.size) {
                            it.childAnimations[i].removeAllListeners()
                            it.childAnimations[i].cancel()
                        }
                        it.removeAllListeners()
                        it.end()
                        it.cancel()
                        layout.leftWaveSet = null
                    }

                    layout.rightWaveSet?.let {
                        for (i in 0 until it.childAnimations.size) {
                            it.childAnimations[i].removeAllListeners()
                            it.childAnimations[i].cancel()
                        }
                        it.removeAllListeners()
                        it.end()
                        it.cancel()
                        layout.rightWaveSet = null
                    }
                    // Forgets the layout so the next show builds a fresh one.
                    loaderLayout = null
                }
                d.dismiss()
            }
        }
        // Runs even when nothing was showing, so a show still waiting from showDelayed gets
        // cancelled.
        showRunnable?.let {
            handler?.removeCallbacks(it)
        }
    }

    override fun show() {
        if (enabled) {
            // Rebuilds the dialog after destroy, or when no activity was available at
            // construction.
            if (dialog == null) {
                createDialog()
            }

            dialog?.let { dialog ->
                if (!dialog.isShowing) {
                    if (loaderLayout != null) {
                        loaderLayout = null
                    }

                    val activityHandler = activityHandlerRef.get()
                    if (activityHandler != null) {
                        // Throws if the handler is reachable but holds no activity.
                        val activity = activityHandler.activity!!
                        // The loader's style, given as a style resource id.
                        val loaderLayout = BalloonLoaderLayout(activity, null, R.style.PCHAppProgressLoaderStyle).also {
                            this.loaderLayout = it
                        }
                        // Replaces the content on each show, so the dialog always displays the
                        // newly built loader.
                        dialog.setContentView(loaderLayout)
                        dialog.show()
                    }
                }
            }
        }
    }

}
