/*
 * Shows a full-screen dialog that plays a Lottie animation, with the user's first name and the
 * reward amount drawn into its images. Once the animation view is laid out, three invisible views
 * are laid over the buttons drawn in the animation. They only get click handlers after the
 * animation ends. Each tap reports accept or cancel to the OptionCallback and then dismisses, and
 * dismissal drops the callback and releases the animation view. The caller sets the listener
 * before show(), because show() runs onCreate and then starts playback.
 */
package pch.apps.pchslots.mvp.model.services.ad

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import pch.apps.libraries.ui.base.LifeCycleView
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener
import pch.apps.pchslots.ui.common.MyLottieAnimationView

class RewardedVideoPopUp(
    context: Context,
    private val mAmount: String,
    private val mUserName: String
) : Dialog(context), LifeCycleView {

    companion object {
        const val REWARDED_VIDEO_POPUP_OBJECT_NAME = "popup_animation"
    }

    private var listener: OptionCallback? = null

    private lateinit var acceptButton: View
    private lateinit var noThanksButton: View
    private lateinit var closeButton: View

    /**
     * The view is looked up again on every access, and the !! throws if the id is not in the
     * current content view.
     */
    private val rewardedVideoRootView: ConstraintLayout
        get() = findViewById(R.id.rootView)!!

    private val rewardedVideoLottieView: MyLottieAnimationView
        get() = findViewById(R.id.rewardedVideoLottieView)!!


    /**
     * Gives a point at a fraction of the view's size, offset by its position in the parent. For
     * example, x=100 and width=400 at 0.75 gives 100+300=400.
     */
    private fun createPoint(view: View, xPercentage: Float, yPercentage: Float): PointF {
        return PointF(
            view.x + (view.width.times(xPercentage)),
            view.y + (view.height.times(yPercentage))
        )
    }

    /**
     * The sizes are raw pixels given as layout params, so the actual width and height only exist
     * after a layout pass.
     */
    private fun createView(context: Context, w: Int, h: Int): View {
        return View(context).apply { layoutParams = ViewGroup.LayoutParams(w, h) }
    }

    /**
     * This is the only place where handlers are attached, so taps during playback do nothing.
     * Close and "no thanks" both report cancel. Each handler notifies the listener before
     * dismiss() clears it.
     */
    private fun enableButtons() {
        closeButton.setOnClickListener {
            listener?.cancel()
            dismiss()
        }
        acceptButton.setOnClickListener {
            listener?.accept()
            dismiss()
        }
        noThanksButton.setOnClickListener {
            listener?.cancel()
            dismiss()
        }
    }

    /**
     * Returns two entries, a greeting line and a line holding the amount followed by the
     * bonus-tokens label. Each entry is tied to a named image in the animation.
     */
    private fun getImageInfoList(title: String, amount: String): List<MyLottieAnimationView.ImageInfo> {
        val imageList = ArrayList<MyLottieAnimationView.ImageInfo>()
        imageList.add(
            MyLottieAnimationView.ImageInfo(
                title,
                R.color.white,
                80f,
                context.getString(R.string.fonts_roboto_black),
                "Great_job_Sam__before_watchVideoPopup.png",
                688,
                96,
                0f,
                null,
                Bitmap.Config.ARGB_8888
            )
        )

        val millions = ArrayList<String>().apply {
            this.add(amount)
            this.add(context.getString(R.string.rewarded_popup_bonus_tokens))
        }
        imageList.add(
            MyLottieAnimationView.ImageInfo(
                millions,
                R.color.white,
                65f,
                context.getString(R.string.fonts_roboto_black),
                "10_000_Bonus_TOKENS_before_watchVideoPopup.png",
                500,
                220,
                0f,
                null,
                Bitmap.Config.ARGB_8888,
                1.75f
            )
        )
        return imageList
    }

    /**
     * Centres the view on the point. A width of 300 at x=500 gives x=350.
     */
    private fun positionView(view: View, point: PointF) {
        view.x = point.x - (view.width * .5f)
        view.y = point.y - (view.height * .5f)
    }

    private fun removeListeners() {
        listener = null
    }

    // Invisible touch targets placed over the buttons drawn by the animation
    private fun setUpViewsOnLayout() {
        // Positions are taken from the animation view's bounds, which is why this runs from a
        // post() after layout.
        closeButton = createView(context, 60, 60)
        acceptButton = createView(context, 300, 105)
        noThanksButton = createView(context, 200, 50)

        rewardedVideoRootView.addView(closeButton)
        rewardedVideoRootView.addView(acceptButton)
        rewardedVideoRootView.addView(noThanksButton)

        positionView(closeButton, createPoint(rewardedVideoLottieView, 0.75f, 0.18f))
        positionView(acceptButton, createPoint(rewardedVideoLottieView, 0.570f, 0.65f))
        positionView(noThanksButton, createPoint(rewardedVideoLottieView, 0.600f, 0.770f))
    }

    override fun onPause() {}
    override fun onResume() {}
    override fun onStarted() {}
    override fun onStop() {}

    override fun dismiss() {
        removeListeners()
        // Clean-up runs on every dismissal, including from onDestroy; a popup that was never shown
        // has no animation view to release.
        findViewById<MyLottieAnimationView>(R.id.rewardedVideoLottieView)?.onDestroyView()
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_rewarded_video_popup)

        // Only the text before the first space is kept, so "Sam Lee" gives "Sam". An empty name
        // gives an empty string rather than an error.
        val firstName = mUserName.split(" ")
        var userName = firstName[0]
        userName = context.getString(R.string.rewarded_popup_great_job, userName)

        val imageList = getImageInfoList(userName, mAmount)
        // Posting defers the overlay setup until the animation view has been measured and has a
        // size.
        rewardedVideoLottieView.post(object : Runnable {
            override fun run() { setUpViewsOnLayout() }
        })
        rewardedVideoLottieView.setCacheComposition(false)
        rewardedVideoLottieView.init(2, REWARDED_VIDEO_POPUP_OBJECT_NAME, imageList)
        // Enabling the buttons only when the animation ends keeps taps from landing before they
        // are visible.
        rewardedVideoLottieView.addAnimatorListener(object : SimpleEndAnimatorListener() {
            override fun onEnd(animation: Animator) { enableButtons() }
        })
        // A tap outside the dialog does not close it, so the buttons are the only way to close it
        // by touch.
        setCanceledOnTouchOutside(false)

        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window?.setBackgroundDrawableResource(R.color.rewarded_popup_background)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroy() { dismiss() }
    /**
     * Back reports cancel and consumes the key but does not dismiss. The listener stays set, and
     * the dialog stays open until something dismisses it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            listener?.cancel()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setListener(listener: OptionCallback?) {
        this.listener = listener
    }

    /**
     * super.show() triggers onCreate on the first show, so the animation view exists before
     * playback starts.
     */
    override fun show() {
        super.show()
        rewardedVideoLottieView.playAnimation()
    }

    interface OptionCallback {
        fun accept()
        fun cancel()
    }
}
