/*
 * Builds the offer screen for the module the presentation controller parked in the active session
 * holder, and picks a view controller by the kind of offer. It hands that controller the
 * container, the close button and each lifecycle step, including results of activities the
 * controller started. The controller then owns the content and decides how back and closing
 * behave.
 */
package com.draratix.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.ad.info.SeltaNexOffer
import app.ad.info.VastOffer
import app.ad.viewcontroller.ActiveSessionHolder
import app.ad.viewcontroller.nativeCloseCoroutine
import com.draratix.android.R
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.launch

/**
 * Shows the offer the presentation controller parked in [ActiveSessionHolder.offerViewerModule]:
 * a VAST offer's video, a web traffic offer's sites, or any other offer's page.
 */
class DraraTixOfferViewerActivity : Activity() {
    var viewController: DraraTixBaseViewController? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val module = ActiveSessionHolder.offerViewerModule
        // A recreated activity is finished rather than rebuilt, because the controller and its
        // page cannot be restored from saved state.
        if (module == null || savedInstanceState != null) {
            DraraTixLog.e("No offer to show, finishing.")
            finish()
            return
        }
        setContentView(R.layout.draratix_offer_viewer)
        // VAST offers get the video controller and SeltaNex offers their own controller; every
        // other offer is shown as a full screen page.
        val controller = when (module.ad) {
            is VastOffer -> DraraTixVastViewController(this, module)
            is SeltaNexOffer -> DraraTixSeltaNexViewController(this, module)
            else -> DraraTixBaseFullScreenWebViewController(this, module)
        }
        viewController = controller
        // The controller builds its views inside this container.
        controller.onCreate(findViewById<ViewGroup>(R.id.draratix_offer_container)!!)
        findViewById<View>(R.id.draratix_close_button)!!.apply {
            // Whether the native close button starts visible comes from the ad; the controller may
            // change that later.
            visibility = if (module.ad.shouldShowCloseButton) View.VISIBLE else View.GONE
            // The close runs as a coroutine in the controller's scope, so it is cancelled with the
            // controller.
            setOnClickListener { controller.launch { controller.nativeCloseCoroutine() } }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the page controller uses activity results; for other controllers only the base
        // handling runs.
        super.onActivityResult(requestCode, resultCode, data)
        (viewController as? DraraTixBaseFullScreenWebViewController)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        viewController?.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewController?.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The default back handling runs only when there is no controller or the controller leaves
        // the key unhandled.
        if (viewController?.onBackPressed() != true) super.onBackPressed()
    }

    override fun onDestroy() {
        // The controller is torn down first, while the activity's views still exist.
        viewController?.onDestroy()
        super.onDestroy()
    }
}
