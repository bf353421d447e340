/*
 * Hosts a video player fragment for a URL passed in the launching intent, and reports ad progress
 * when the screen is backgrounded or brought back. onCreate installs a fragment factory carrying
 * the URL before the superclass restores fragments, then adds the player fragment once. onPause
 * and onResume launch main-scope coroutines that send BACKGROUNDED or INPROGRESS to the tracking
 * controller held by ActiveSessionHolder, when one is present.
 */
package com.draratix.android.sdk.videoplayer

import android.os.Bundle
import android.view.MotionEvent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import app.video.player.VideoPlayerFragment
import app.video.player.VideoPlayerFragmentFactory
import app.ad.viewcontroller.ActiveSessionHolder
import app.tracking.AdTrackingController

import com.draratix.android.R
import com.draratix.android.sdk.analytics.AdProgressState
import com.draratix.android.sdk.utility.DraraTixLog
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class DraraTixVideoPlayerActivity : FragmentActivity(), CoroutineScope {

    /**
     * Coroutine management.
     */
    private val scope = MainScope()

    /**
     * So the first time onResume is called the ad does not go from in progress to in progress.
     */
    private var firstResume = true

    /**
     * Delegates to MainScope, so every launch here runs on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Each touch is passed to DetectTouchUtils before normal dispatch, and the superclass result
     * is returned unchanged.
     */
    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        DetectTouchUtils.activityOnTouch("com.draratix", me)
        return super.dispatchTouchEvent(me)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val url = intent.getStringExtra("com.draratix.android.VIDEO_URL")
        // Without a URL the activity still calls super.onCreate before finishing, then skips the
        // rest of setup.
        if (url == null) {
            DraraTixLog.d("URL argument was not passed to DraraTixVideoPlayerActivity")
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        // The factory must be set before super.onCreate, because restoring saved fragments goes
        // through it.
        supportFragmentManager.fragmentFactory = VideoPlayerFragmentFactory(url)
        super.onCreate(savedInstanceState)

        // A recreated activity is finished, though the layout and fragment steps below still run.
        if (savedInstanceState != null) {
            finish()
        }

        setContentView(R.layout.draratix_video_layout)
        // The tag lookup keeps a second player fragment from being added when one already exists
        // under the class's simple name.
        if (supportFragmentManager.findFragmentByTag(VideoPlayerFragment::class.java.simpleName) == null) {
            val draraTixVideoPlayerFragment: Fragment =
                supportFragmentManager.fragmentFactory.instantiate(
                    VideoPlayerFragment::class.java.classLoader!!,
                    VideoPlayerFragment::class.java.name
                )
            supportFragmentManager.beginTransaction()
                .add(R.id.draratix_video_player_parent, draraTixVideoPlayerFragment, VideoPlayerFragment::class.java.simpleName)
                .commit()
            draraTixVideoPlayerFragment as VideoPlayerFragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        // No BACKGROUNDED update is sent while the activity is finishing.
        if (isFinishing) {
            return
        }

        // Nothing is sent when there is no viewer module or its tracking is null.
        launch {
            (ActiveSessionHolder.offerViewerModule?.adProgressTracking as AdTrackingController?)
                ?.updateAdProgressState(AdProgressState.BACKGROUNDED)
        }
    }

    override fun onResume() {
        super.onResume()

        if (firstResume) {
            firstResume = false
            return
        }

        launch {
            (ActiveSessionHolder.offerViewerModule?.adProgressTracking as AdTrackingController?)
                ?.updateAdProgressState(AdProgressState.INPROGRESS)
        }
    }
}
