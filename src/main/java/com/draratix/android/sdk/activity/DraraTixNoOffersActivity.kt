/*
 * Shows the no-ad message with the colours and sizes of the session's UI settings, read from the
 * active session holder. Its close button and the back key both lead to close, which tells the
 * presentation the ad is dismissed once and then finishes.
 */
package com.draratix.android.sdk.activity

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.ad.viewcontroller.ActiveSessionHolder
import app.util.parseColor
import com.draratix.android.R

/**
 * Tells the user that no ad fits their answers; closing it dismisses the presentation.
 */
class DraraTixNoOffersActivity : Activity() {
    private var dismissed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val module = ActiveSessionHolder.noOffersModule
        // With no session parked, there is nothing to show, so the screen ends at once.
        if (module == null) {
            finish()
            return
        }
        setContentView(R.layout.draratix_no_offers)
        val noAd = module.uiComponents.noAd
        // A colour that cannot be read turns into a black background rather than a crash.
        findViewById<View>(R.id.draratix_root_layout)!!.setBackgroundColor(noAd.backgroundColor.parseColor())
        findViewById<TextView>(R.id.draratix_no_ad_title)!!.apply {
            text = noAd.message
            // The title size is taken in sp, so it follows the user's font scale.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, noAd.titleSize.toFloat())
        }
        findViewById<View>(R.id.draratix_close_button)!!.setOnClickListener { close() }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = close()

    private fun close() {
        // The guard makes the dismissal reach the presentation only once, even if back and the
        // close button are both used.
        if (!dismissed) {
            dismissed = true
            ActiveSessionHolder.noOffersModule?.presentationCallbacks?.dismissAd(true)
        }
        finish()
    }
}
