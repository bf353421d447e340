/*
 * Shows one banner ad full screen and reports back to the caller how it ended. onCreate calls
 * configAd, which reads the launch extras, sets keywords and targeting on the BannerAdView, starts
 * the load and arms a timeout. Both load callbacks lead to afterAdLoaded, which cancels the
 * timeout, records timing, takes over the ad's WebView to handle navigation and overlays a close
 * button. Most exits call setResult with returnIntent and then finish, which detaches the picture
 * listener, removes the button and destroys the banner. The timeout, load failures and main-page
 * errors return result 811, while closing the ad or opening an external link returns RESULT_OK.
 */
package pch.apps.pchslots.ui.web.appnexus

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Picture
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.appnexus.opensdk.AdListener
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.BannerAdView
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.ResultCode

import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.dialogs.BasicDialogFactory
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.AppNexusBannerView
import pch.apps.pchslots.ui.base.BaseActivity
import pch.apps.pchslots.utils.cons.Constants

import timber.log.Timber

open class AppNexusBannerViewActivity : BaseActivity<AppNexusBannerView>(), AppNexusBannerView {

    /**
     * The PID, ACTION_NAME and AD_TYPE keys are read from the launch intent and written back into
     * the result. The two time keys are only written into the result, and the other keys are only
     * read.
     */
    companion object {
        const val INTENT_DATA_ALLOWED_INCENT = "allowedIncent"
        const val INTENT_DATA_GENDER = "gender"
        const val INTENT_DATA_AGE = "age"
        const val INTENT_DATA_PID = "pid"
        const val INTENT_DATA_TOKEN = "token"
        const val INTENT_DATA_ACTION_NAME = "actionName"
        const val INTENT_DATA_GMT = "gmt"
        const val INTENT_DATA_AD_TYPE = "adType"
        const val INTENT_DATA_RESPONSE_TIME_SEC = "responseTimeSec"
        const val INTENT_DATA_RUN_TIME_SEC = "runTimeSec"
        const val SEND_USER_DATA = "sendUserData"
        const val TIME_OUT = "timeOut"
    }

    /**
     * There is no presenter, so this activity is its own view and runs the whole ad flow itself.
     */
    override fun getPresenter(): Presenter<AppNexusBannerView>? = null

    override fun getPresenterView() = this

    override fun getLayoutId() = R.layout.activity_app_nexus

    override fun createFragment(tag: String, data: Bundle?): Fragment? = null

    override fun inject(component: ActivityInjectorComponent) {
        component.injectAppNexusBannerViewActivity(this)
    }

    var actionName: String? = null
    /**
     * Read from a Serializable extra and sent back unchanged in the result intent.
     */
    var adType: AdServeController.AdType? = null
    var plainGmt: String? = null
    /**
     * The no-argument Handler posts to the looper of the thread that creates the activity, so the
     * timeout runs on that thread.
     */
    private val mTimeoutHandler: Handler = Handler()
    /**
     * Holds the load start timestamp in milliseconds until afterAdLoaded turns it into elapsed
     * seconds.
     */
    var adResponseTimeSec = 0.0
    /**
     * Holds the display start timestamp in milliseconds until returnIntent turns it into elapsed
     * seconds.
     */
    var adRunTimeSec = 0.0
    private val mTimeoutRunnable = Runnable { onAdTimedOut() }

    /**
     * Back press counts as a normal close and reports RESULT_OK with the timing extras.
     */
    override fun onBackPressed() {
        Timber.d("Back Pressed!")
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A recreated instance is finished instead of resuming an ad.
        if (savedInstanceState != null) {
            finish()
        }
        super.onCreate(savedInstanceState)
        configAd()
    }

    private fun configAd() {
        Timber.d("Requesting App Nexus Ad!")
        // The button is inflated without a parent, so it has no layout params until the picture
        // listener gives it AbsoluteLayout params.
        button = LayoutInflater.from(this).inflate(R.layout.rewarded_button2, null) as Button
        // Each extra replaces its field only when present. Otherwise the field keeps its initial
        // value: age 0, sendUserData false, timeOut 0, allowedIncent null.
        if (intent.hasExtra(INTENT_DATA_PID)) {
            placementId = intent.getStringExtra(INTENT_DATA_PID)
        }
        if (intent.hasExtra(INTENT_DATA_ALLOWED_INCENT)) {
            allowedIncent = intent.getBooleanExtra(INTENT_DATA_ALLOWED_INCENT,
                    false)
        }
        if (intent.hasExtra(INTENT_DATA_TOKEN)) {
            token = intent.getStringExtra(INTENT_DATA_TOKEN)
        }
        if (intent.hasExtra(INTENT_DATA_AGE)) {
            age = intent.getIntExtra(INTENT_DATA_AGE, age)
        }
        if (intent.hasExtra(INTENT_DATA_GENDER)) {
            gender = intent.getStringExtra(INTENT_DATA_GENDER)
        }
        if (intent.hasExtra(INTENT_DATA_ACTION_NAME)) {
            actionName = intent.getStringExtra(INTENT_DATA_ACTION_NAME)
        }
        if (intent.hasExtra(INTENT_DATA_GMT)) {
            plainGmt = intent.getStringExtra(INTENT_DATA_GMT)
        }
        if (intent.hasExtra(INTENT_DATA_AD_TYPE)) {
            adType = intent.getSerializableExtra(
                    INTENT_DATA_AD_TYPE) as AdServeController.AdType
        }
        if (intent.hasExtra(SEND_USER_DATA)) {
            sendUserData = intent
                    .getBooleanExtra(SEND_USER_DATA, true)
        }
        if (intent.hasExtra(TIME_OUT)) {
            timeOut = intent.getIntExtra(TIME_OUT, 5)
        }
        // Any exception during setup or loadAd lands in the catch and returns 811. This includes
        // the !! on allowedIncent when that extra was not sent.
        try {
            findViewById<BannerAdView>(R.id.banner)!!.setPlacementID(placementId)
            val layoutParms = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            (findViewById<View>(R.id.banner) as FrameLayout).layoutParams = layoutParms
            // The "sweeps" keyword is "1" for incentivized placements and "0" otherwise.
            if (allowedIncent!!) {
                findViewById<BannerAdView>(R.id.banner)!!
                        .addCustomKeywords("sweeps", "1")
            } else {
                findViewById<BannerAdView>(R.id.banner)!!
                        .addCustomKeywords("sweeps", "0")
            }
            // pt1 and gmt are added only for a non-empty value, but the traffic source code on the
            // next lines is set even when plainGmt is null.
            if (!plainGmt.isNullOrEmpty()) {
                Timber.d("Plain GMT = $plainGmt")
                findViewById<BannerAdView>(R.id.banner)!!
                        .addCustomKeywords("pt1", plainGmt)
                findViewById<BannerAdView>(R.id.banner)!!
                        .addCustomKeywords("gmt", plainGmt)
            }
            // pt8 carries the token, or an empty string when no token was sent.
            findViewById<BannerAdView>(R.id.banner)!!.addCustomKeywords("pt8",
                    token ?: "")
            findViewById<BannerAdView>(R.id.banner)!!.addCustomKeywords("pt3", "")
            findViewById<BannerAdView>(R.id.banner)!!.addCustomKeywords("psa", "0")
            findViewById<BannerAdView>(R.id.banner)!!.setTrafficSourceCode(
                    plainGmt)
            // Age and gender targeting are sent only when the caller allows it. Any gender other
            // than exactly "Male", null included, is sent as female "f".
            if (sendUserData) {

                findViewById<BannerAdView>(R.id.banner)!!.addCustomKeywords("age",
                        age.toString())
                findViewById<BannerAdView>(R.id.banner)!!.setAge(age.toString())
                if (gender == "Male") {
                    findViewById<BannerAdView>(R.id.banner)!!
                            .addCustomKeywords("gender", "m")
                    findViewById<BannerAdView>(R.id.banner)!!.setGender(
                            AdView.GENDER.MALE)
                } else {
                    findViewById<BannerAdView>(R.id.banner)!!
                            .addCustomKeywords("gender", "f")
                    findViewById<BannerAdView>(R.id.banner)!!.setGender(
                            AdView.GENDER.FEMALE)
                }
            }
            // The very large max size lets any creative size fill the screen, and an auto-refresh
            // interval of 0 turns refreshing off.
            findViewById<BannerAdView>(R.id.banner)!!.setMaxSize(10000, 10000)
            findViewById<BannerAdView>(R.id.banner)!!.setShouldServePSAs(
                    false)
            findViewById<BannerAdView>(R.id.banner)!!.setAutoRefreshInterval(0)
            Timber.d("Placement ID: " +
                    findViewById<BannerAdView>(R.id.banner)!!.getPlacementID())
            for (i in 0 until findViewById<BannerAdView>(R.id.banner)!!
                    .getCustomKeywords().size) {
                Timber.d("Key: " +
                        findViewById<BannerAdView>(R.id.banner)!!.getCustomKeywords()[i]
                                .first)
                Timber.d("Value: " +
                        findViewById<BannerAdView>(R.id.banner)!!.getCustomKeywords()[i]
                                .second)
            }
            // Only the load and failure callbacks act; the other callbacks just log. Both
            // onAdLoaded overloads lead to the same handler.
            findViewById<BannerAdView>(R.id.banner)!!.setAdListener(object : AdListener {
                override fun onAdClicked(adView: AdView, s: String) {
                    Timber.d("onAdClicked: " + s)
                }

                override fun onAdClicked(adView: AdView) {
                    Timber.d("onAdClicked!")
                }

                override fun onAdCollapsed(adView: AdView) {
                    Timber.d("onAdCollapsed!")
                }

                override fun onAdExpanded(adView: AdView) {
                    Timber.d("onAdExpanded!")
                }

                override fun onAdLoaded(adView: AdView) {
                    afterAdLoaded()
                }

                override fun onAdRequestFailed(adView: AdView, resultCode: ResultCode) {
                    // The pending timeout is cancelled so it cannot call finish a second time
                    // after this failure exit.
                    mTimeoutHandler.removeCallbacks(mTimeoutRunnable)
                    Timber.d("AppNexus Ad Failed to Load! resultCode: %s", resultCode)
                    setResult(811, returnIntent)
                    finish()
                }

                override fun onLazyAdLoaded(adView: AdView) {
                    Timber.d("onLazyAdLoaded")
                }

                override fun onAdLoaded(nativeAdResponse: NativeAdResponse) {
                    afterAdLoaded()
                }

            })
            // The start time is recorded just before loadAd, so the measured response time covers
            // the whole request.
            adResponseTimeSec = System.currentTimeMillis().toDouble()
            findViewById<BannerAdView>(R.id.banner)!!.loadAd()
            // timeOut is in seconds. For example, 5 becomes a 5000 ms delay before onAdTimedOut
            // fires.
            mTimeoutHandler.postDelayed(mTimeoutRunnable, timeOut * 1000L)
        } catch (e: Exception) {
            Timber.e(e,
                    "Error Loading App Nexus Ad! Falling back to fail over config...")
            setResult(811, returnIntent)
            finish()
        }

    }

    // Configures the WebView the ad was rendered into and places the close button over it
    private fun afterAdLoaded() {
        // The timeout is cancelled first so it cannot close an ad that has already loaded.
        mTimeoutHandler.removeCallbacks(mTimeoutRunnable)
        val bannerViewCheck = findViewById<BannerAdView>(R.id.banner) ?: run {
            setResult(811, returnIntent)
            finish()
            return
        }
        // Converts the stored start timestamp into elapsed seconds. For example, a start at
        // 1,000,000 ms and a load at 1,002,500 ms gives 2.5.
        adResponseTimeSec = (System.currentTimeMillis() - adResponseTimeSec) / 1000
        adRunTimeSec = System.currentTimeMillis().toDouble()

        val parentLayout = bannerViewCheck
        val count = parentLayout.childCount
        // Only direct children of the banner are scanned. If several are WebViews, the last one
        // stays in webView and is used for the button's horizontal position.
        for (i in 0 until count) {
            val child = parentLayout.getChildAt(i)
            //For each child view, check to see if it is a WebView
            if ((child is WebView)) {
                webView = child
                child.getSettings().setJavaScriptEnabled(true)
                child.getSettings().setDomStorageEnabled(true)
                var params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT)
                child.setLayoutParams(params)
                child.setWebViewClient(object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        // A finished page whose URL contains this fixed fragment closes the
                        // activity without setting a result.
                        if (url.contains("affiliate.example/aff_" + "l?offer_id=3023")) {
                            finish()
                        }
                    }

                    // http and https URLs return false, so the WebView loads them itself. Any
                    // other scheme is handed to an external activity when one resolves, which ends
                    // with RESULT_OK. An unresolvable URL containing "mraid" is ignored and the ad
                    // stays up, while any other unresolvable URL ends with 811.
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        if (URLUtil.isNetworkUrl(url)) {
                            return false
                        }
                        val forwardIntent = Intent(Intent.ACTION_VIEW,
                                Uri.parse(url))
                        forwardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        if (forwardIntent.resolveActivity(packageManager) != null) {
                            startActivity(forwardIntent)
                            setResult(Activity.RESULT_OK, returnIntent)
                            finish()
                            return true
                        } else {
                            Timber.i("Could not find activity to get " +
                                    "intent for forwarded URL " + url)
                            if (url.contains("mraid")) {
                                Timber.i("mraid: rich media flag url found... ")
                            } else {
                                setResult(811,
                                        returnIntent)
                                finish()
                            }

                        }
                        return true
                    }

                    override fun onReceivedError(view: WebView,
                                                 request: WebResourceRequest,
                                                 error:
                                                 WebResourceError) {
                        // if an error occurs while loading the main page, skip the ad
                        if (!request.isForMainFrame) {
                            return
                        }
                        Timber.tag("AppNexusBannerView").d(
                                "There was an error while displaying APPNexus advertise, skipping the ad...")
                        setResult(811, returnIntent)
                        finish()
                    }
                })
                child.setWebChromeClient(object : WebChromeClient() {})
                // onNewPicture fires on every redraw, so the click listener, the 3-second enable
                // timer and the button placement are all repeated each time.
                child.setPictureListener(object : WebView.PictureListener {
                    override fun onNewPicture(auxWebView: WebView, picture: Picture?) {
                        if (button != null) {
                            // Clicks do nothing while disableClicks is true, which is its initial
                            // value. The close button stays inert until the delayed runnable
                            // clears the flag.
                            button!!.setOnClickListener { v ->
                                if (!disableClicks) {
                                    setResult(Activity.RESULT_OK,
                                            returnIntent)
                                    finish()
                                }
                            }
                            // Each redraw creates a new Handler and posts a runnable that, after
                            // 3000 ms, turns the button grey and enables clicks.
                            // removeCallbacksAndMessages(null) clears only that handler's own
                            // queue.
                            val handler = Handler()
                            val rn = Runnable {
                                button?.background = resources.getDrawable(R.drawable.light_grey_normal)
                                button?.setTextColor(Color.parseColor("#a0a0a0"))
                                disableClicks = false
                                handler.removeCallbacksAndMessages(null)
                            }
                            handler.postDelayed(rn, 3000)
                            // A view can have only one parent, so the button is detached from any
                            // earlier parent before it is added to this WebView.
                            if (button!!.parent != null) {
                                val parent = button!!.parent as ViewGroup
                                parent.removeView(button)
                            }
                            auxWebView.addView(button)
                            // The x value is half the WebView width minus half the button-height
                            // dimension, and y is the scaled content height minus 1.75 margins.
                            // For example, width 1080, dimension 48, content 600 at scale 2.0 and
                            // margin 16 give x 516 and y 1172.
                            val parms = AbsoluteLayout.LayoutParams(
                                    AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                    AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                    webView!!.width / 2 - resources.getDimension(R.dimen.default_button_height).toInt() / 2,
                                    (auxWebView.contentHeight * auxWebView.scale - resources.getDimension(R.dimen.ad_layout_margin_default) * 1.75).toInt())
                            button!!.layoutParams = parms
                        }
                    }
                })

            }
        }
    }

    /**
     * Runs only if neither load callback nor the failure callback cancelled it first, and ends the
     * activity with 811.
     */
    private fun onAdTimedOut() {
        Timber.d("Ad timed out")
        setResult(811, returnIntent)
        finish()
    }

    private var placementId: String? = null
    private var webView: WebView? = null
    private var button: Button? = null
    private var allowedIncent: Boolean? = null
    private var token: String? = null
    private var age: Int = 0
    private var gender: String? = null
    /**
     * Must be assigned before showError runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resourceHandler: ResourceHandler

    /**
     * Builds a new Intent on each read. Each read also writes adRunTimeSec back as elapsed
     * seconds: a start at 5,000 ms read at 65,000 ms gives 60.0.
     */
    private val returnIntent: Intent
        get() {
            val returnIntent = Intent()
            returnIntent.putExtra(INTENT_DATA_PID, placementId)
            returnIntent.putExtra(INTENT_DATA_ACTION_NAME, actionName)
            returnIntent.putExtra(INTENT_DATA_AD_TYPE, adType)
            returnIntent.putExtra(INTENT_DATA_RESPONSE_TIME_SEC,
                    adResponseTimeSec.toFloat())
            adRunTimeSec = (System.currentTimeMillis() - adRunTimeSec) / 1000
            returnIntent.putExtra(INTENT_DATA_RUN_TIME_SEC, adRunTimeSec.toFloat())
            return returnIntent
        }

    private var sendUserData: Boolean = false

    private var timeOut: Int = 0

    /**
     * Starts true so the close button ignores taps until the 3-second runnable enables it.
     */
    private var disableClicks = true

    /**
     * Shows the message from the string resource errorId in a basic dialog with an empty title.
     */
    override fun showError(errorId: Int) {
        val message = resourceHandler.getString(errorId)
        val popup: Dialog = BasicDialogFactory.createDialog(this, "", message)
        popup.show()
    }

    override fun showError(errorId: Int, optionLabel: String, callback: () -> Unit) {
        val message = resourceHandler.getString(errorId)
        // The network error code gets the network icon, and every other code gets the general
        // error icon.
        val popup: Dialog = BasicDialogFactory.createDialog(this, "", message,
                if (errorId == Constants.ERRORS.NETWORK_ERROR.code) R.drawable.ic_network_error else R.drawable.ic_general_error,
                optionLabel, callback)
        popup.show()
    }

    /**
     * Cleanup runs after super.finish. Clearing the picture listener stops further button
     * placement, and the button is removed and nulled only while it has a parent. Destroying the
     * banner releases the ad view.
     */
    override fun finish() {
        Timber.d("AppNexus finish!")
        super.finish()
        //dismiss non clickable button
        webView?.setPictureListener(null)

        if (button?.parent != null) {
            val parent = button!!.parent as ViewGroup
            parent.removeView(button)
            button = null
        }
        Timber.d("Destroying BannerAdView")
        findViewById<BannerAdView>(R.id.banner)?.destroy()
    }
}
