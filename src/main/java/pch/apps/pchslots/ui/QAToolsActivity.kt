/*
 * A QA screen that shows the signed-in user, the API server, the platform and the stored HTTP
 * transaction log, and offers buttons that change debug settings in AppPref. On create it fills
 * the views, wires every button and binds to TimerService; once the service connects, the timer
 * buttons can schedule events through the EventsTimerManager it hands back. Most setting changes
 * (Leanplum flag, break-mid-tier, server switch) end in showExitMessage, whose OK button kills the
 * process and, if the auto-restart box is checked, first starts AppRestartService. The platform
 * button instead rebuilds the screen in place through initViews.
 */
package pch.apps.pchslots.ui

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.DisplayMetrics
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatButton

import com.applovin.sdk.AppLovinSdk

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import javax.inject.Inject

import kotlin.system.exitProcess

import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.libraries.ui.widgets.dialogs.BasicDialogFactory
import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.secret_spot.QAToolsPresenter
import pch.apps.pchslots.mvp.view.QAToolsView
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.services.AppRestartService
import pch.apps.pchslots.services.SimpleServiceConnection
import pch.apps.pchslots.services.timer.EventsTimerManager
import pch.apps.pchslots.services.timer.TimerService
import pch.apps.pchslots.ui.base.BaseActivity
import pch.apps.pchslots.ui.base.BaseFragment
import pch.apps.pchslots.utils.cons.Constants.Urls
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption

import timber.log.Timber

/**
 * Serves as both the activity and the QAToolsView its presenter drives, so getPresenterView
 * returns the activity itself.
 */
class QAToolsActivity : BaseActivity<QAToolsView>(), QAToolsView {

    /**
     * These lateinit fields throw if read before inject has filled them, and initViews reads
     * mAppPref and mPresenter from onCreate.
     */
    @Inject
    lateinit var mPresenter: QAToolsPresenter

    @Inject lateinit var resourceHandler : ResourceHandler
    @Inject
    lateinit var myTrueTime: MyTrueTime

    @Inject
    lateinit var mAppPref: AppPref

    /**
     * Kept so that onDestroy can unbind the same connection object that onCreate bound.
     */
    private var mTimeServiceConnection: ServiceConnection? = null
    /**
     * Stays null until onServiceConnected runs, so the two timer buttons do nothing if tapped
     * before the bind completes.
     */
    private var mEventsTimerManager: EventsTimerManager? = null

    override fun getLayoutId(): Int
    {
        return R.layout.activity_qa_tools
    }

    override fun getPresenter(): Presenter<QAToolsView>
    {
        return mPresenter;
    }

    override fun getPresenterView(): QAToolsView
    {
        return this;
    }

    override fun inject(component: ActivityInjectorComponent) { component.injectQAToolsActivity(this) }

    /**
     * Back closes only this screen, matching the up arrow enabled in onCreate.
     */
    override fun onBackPressed()
    {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        var actionBar: ActionBar? = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        initViews()

        // The cast assumes TimerService returns its LocalBinder; any other binder type would throw
        // ClassCastException here.
        mTimeServiceConnection = object : SimpleServiceConnection()
        {
            override fun onServiceConnected(name: ComponentName, service: IBinder)
            {
                val binder = service as TimerService.LocalBinder
                mEventsTimerManager = binder.eventsTimerManager
            }
        }

        // Bind to the timer service
        val timeServiceIntent = Intent(this, TimerService::class.java)
        // Binding is asynchronous and BIND_AUTO_CREATE starts the service if it is not running, so
        // the manager is not available when onCreate returns.
        mTimeServiceConnection?.let { bindService(timeServiceIntent, it, BIND_AUTO_CREATE) }
    }

    override fun onDestroy() {
        // Pairs with the bind in onCreate; the connection is only null if onCreate never reached
        // that point.
        mTimeServiceConnection?.let { unbindService(it) }
        super.onDestroy()
    }

    /**
     * Also called again by the platform button to refresh every label, and each call re-runs
     * setupClickEvents, which replaces the existing listeners rather than adding more.
     */
    internal fun initViews()
    {
        val sbCurrentInfo = StringBuilder("Username: ")
                .append(mAppPref.userFirstName)
                .append(' ')
                .append(mAppPref.userLastName)
                .append("\nEmail: ")
                .append(mAppPref.userEmailDecrypted)
                .append("\nCurrent Server: ")
                .append(Urls.cpfApiUrl)
                .append("\nApp Version: 2.1.1.737")
                .append("\nPlatform: " + mPresenter.platform)
                .append("\nClient Version: ")
                .append(mPresenter.clientVersion)
                .toString()

        val tvCurrentInfo = findViewById<TextView>(R.id.tvCurrentInfo)!!
        tvCurrentInfo.text = sbCurrentInfo

        val transLog: TextView = findViewById<TextView>(R.id.tvTransactionLog)!!
        // The log is copied into this TextView once; the email handler later sends whatever this
        // view holds.
        transLog.text = mAppPref.httpTransactions

        var btnAdToggle = findViewById<AnimatedButton>(R.id.btnAdToggle)!!
        // The starting label comes from disableAds; after a tap the ad handler replaces it with
        // the dev_tools string resources.
        btnAdToggle.text = if(!mAppPref.disableAds) "Enable Ads" else "Disable Ads"

        val btnLeanplumToggle = findViewById<AnimatedButton>(R.id.btnLeanplumToggle)!!
        btnLeanplumToggle.text = if (mAppPref.isLeanplumEnabled) getString(R.string.text_leanplum_is_enabled) else getString(R.string.text_leanplum_is_disabled)

        updateBtnPlatformLabel()

        setupClickEvents()
    }

    private fun setupClickEvents()
    {
        // The old value is read before the write so that the label and toast both describe the new
        // state; for example, isEnabled true stores false and shows the disabled label and
        // message.
        findViewById<AnimatedButton>(R.id.btnLeanplumToggle)!!.setOnClickListener { view ->
            val isEnabled = mAppPref.isLeanplumEnabled
            mAppPref.setLeanplumEnabled(!isEnabled)

            val btnLabel = if (isEnabled) R.string.text_leanplum_is_disabled else R.string.text_leanplum_is_enabled
            findViewById<AnimatedButton>(R.id.btnLeanplumToggle)!!.setText(btnLabel)

            val toastMsg = if(isEnabled) R.string.message_leanplum_disabled else R.string.message_leanplum_enabled
            Toast.makeText(this@QAToolsActivity, toastMsg, Toast.LENGTH_LONG).show()

            showExitMessage()
        }

        findViewById<AnimatedButton>(R.id.btn_email_transaction_log)!!.setOnClickListener { view ->
            Timber.d("emailTransactionLog")
            // The message/rfc822 type limits the chooser to apps that handle mail-style messages.
            var intent = Intent(android.content.Intent.ACTION_SEND)
            intent.type = "message/rfc822"

            // The timestamp is formatted in the America/New_York zone with a fixed "EST " prefix,
            // for example "Transaction Log EST yyyy-MM-ddTHH:mm:ss".
            val timeZone = TimeZone.getTimeZone("America/New_York");
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            simpleDateFormat.timeZone = timeZone
            val estTime = "EST ".plus(simpleDateFormat.format(Date()))

            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Transaction Log $estTime")
            var transLog: TextView = findViewById<TextView>(R.id.tvTransactionLog)!!
            intent.putExtra(android.content.Intent.EXTRA_TEXT, transLog.text)
            // If no app can take the intent, the error is only logged and the user sees nothing.
            try
            {
                startActivity(Intent.createChooser(intent, "Send mail..."))
            }
            catch (ex: ActivityNotFoundException)
            {
                Timber.e("emailTransactionLog " + ex.message)
            }
        }

        // The flag is flipped from the presenter's current value, then initViews rebuilds the info
        // text and the platform label from the new value.
        findViewById<AnimatedButton>(R.id.btnPlatform)!!.setOnClickListener { view ->
            if (mPresenter.isAlphaVersionEnabled)
            {
                mAppPref.setPlatformAlphaEnable(false)
                Timber.d("Alpha platform disabled!")
            }
            else
            {
                mAppPref.setPlatformAlphaEnable(true)
                Timber.d("Alpha platform enabled!")
            }

            initViews()

            Timber.d("Platform: " + mPresenter.platform + mPresenter.clientVersion)
        }

        // Schedules APP_LOAD_MANAGER_EXPIRED 5000 ms ahead and closes the screen, so the event
        // fires after the user has left.
        findViewById<AnimatedButton>(R.id.btn_app_load_refresh)!!.setOnClickListener { view ->
            if(mEventsTimerManager != null)
            {
                Toast.makeText(this@QAToolsActivity, "App load refresh will take place in 5 seconds...", Toast.LENGTH_SHORT)
                        .show()
                mEventsTimerManager?.scheduleAlarm(EventsTimerManager.TimeEvent.APP_LOAD_MANAGER_EXPIRED, 5000)
                finish()
            }
        }

        // Same flow as above, but schedules UI_REFRESH 5000 ms ahead.
        findViewById<AnimatedButton>(R.id.btn_reset_count_down)!!.setOnClickListener { view ->
            if(mEventsTimerManager != null)
            {
                Toast.makeText(this@QAToolsActivity, "Resetting count down...few seconds left!", Toast.LENGTH_SHORT).show()
                mEventsTimerManager?.scheduleAlarm(EventsTimerManager.TimeEvent.UI_REFRESH, 5000)
                finish()
            }
        }

        // All three server buttons go through resetServer and differ only in the Server value
        // passed.
        findViewById<AnimatedButton>(R.id.btn_qa)!!.setOnClickListener { view ->
            Timber.d("Using QA Server>>> appsupport.qa.example/api")
            resetServer(Server.QA)
        }

        findViewById<AnimatedButton>(R.id.btn_staging)!!.setOnClickListener { view ->
            Timber.d("Using Staging Server >>> appsupport.stg.example/api")
            resetServer(Server.STAGING)
        }

        findViewById<AnimatedButton>(R.id.btn_prod)!!.setOnClickListener { view ->
            Timber.d("Using Prod Server >>> appsupport.example/api")
            resetServer(Server.PROD)
        }

        // Wipes the app's user data through ActivityManager; unlike the other reset buttons, no
        // exit dialog is shown.
        findViewById<AnimatedButton>(R.id.btn_clear_exit)!!.setOnClickListener { view ->
            (applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
        }

        findViewById<AnimatedButton>(R.id.btn_maintenance_dialog)!!.setOnClickListener { view ->
            showMaintenanceDialog()
        }

        findViewById<AnimatedButton>(R.id.btn_break_mid_tier)!!.setOnClickListener { view ->
            Timber.d("breakMidtier")
            // Stays set until resetServer clears it when a server is chosen.
            mAppPref.breakMidTier = true
            showExitMessage()
        }

        // The cast assumes AnimatedButton is an AppCompatButton; each branch writes the inverse of
        // disableAds and mirrors the message on the button.
        findViewById<AnimatedButton>(R.id.btnAdToggle)!!.setOnClickListener { view ->
            if(!mAppPref.disableAds)
            {
                mAppPref.disableAds = true
                val disableAdMessage = getString(R.string.dev_tools_disable_ads)
                Toast.makeText(this@QAToolsActivity, disableAdMessage, Toast.LENGTH_LONG).show()
                (view as AppCompatButton).text = disableAdMessage
            }
            else
            {
                mAppPref.disableAds = false
                val enableAdMessage = getString(R.string.dev_tools_enable_ads)
                Toast.makeText(this@QAToolsActivity, enableAdMessage, Toast.LENGTH_LONG).show()
                (view as AppCompatButton).text = enableAdMessage
            }
        }

        findViewById<AnimatedButton>(R.id.btnAppLovinMAXDebugger)!!.setOnClickListener { view ->
            AppLovinSdk.getInstance(this@QAToolsActivity).showMediationDebugger()
        }

        // Pixel sizes are converted to dp by dividing by density; for example, 1080 px at density
        // 2.625 gives about 411.4 dp.
        findViewById<AnimatedButton>(R.id.btn_screen_info)!!.setOnClickListener { view ->
            val wm = windowManager
            val display = wm.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val dp = resources.displayMetrics.density
            val deviceHeight = outMetrics.heightPixels / dp
            val deviceWidth = outMetrics.widthPixels / dp

            // These integers come from resources, so they show which qualifier bucket the system
            // picked for this device.
            val finalBucket= resources.getInteger(R.integer.current_bucket)
            val swidth= resources.getInteger(R.integer.bucket_values_sw_width)
            val sw600h= resources.getInteger(R.integer.bucket_values_sw_height_600)
            val height= resources.getInteger(R.integer.bucket_values_height)
            val width= resources.getInteger(R.integer.bucket_values_width)

            // getDimension returns pixels, so the toast divides them by density to show the values
            // in dp.
            val size12PxFont =  resources.getDimension(R.dimen.text_12_reg)
            val size11PxFont = resources.getDimension(R.dimen.text_11_reg)

            Toast.makeText(this@QAToolsActivity, "Width: " + deviceWidth +"dp" + "  - Height: " + deviceHeight + "dp\nFinal bucket identifier: " + finalBucket+" [sw: "+swidth+", sw-h: "+sw600h+", h: "+height+", w: "+width+"]\nSamples: font 12 "+size12PxFont/dp+"dp - size 12 "+size11PxFont/dp+"dp", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The stored server is cleared before the new flag is written, and break-mid-tier is reset
     * along with it; the exit dialog then follows.
     */
    internal fun resetServer(server: Server)
    {
        mAppPref.clearServer()
        mAppPref.serverFlag = server.value
        mAppPref.breakMidTier = false
        showExitMessage()
    }

    /**
     * The new settings are already saved when the dialog opens, and only pressing OK leads to
     * exit.
     */
    internal fun showExitMessage()
    {
        val exitString = getString(R.string.qa_tools_exit_warning)
        val okString = getString(R.string.ui_ok)

        BasicDialogFactory.createDialog(this, "", exitString, R.drawable.ic_magicball, okString,
            { exit() }).show()
    }

    private fun exit()
    {
        // The restart service is started before the process is killed, so the restart request is
        // issued while the app is still alive.
        val cbAutoRestart = findViewById<CheckBox>(R.id.cbAutoRestart)!!
        when
        {
            cbAutoRestart.isChecked ->
            {
                val restartIntent = Intent(this, AppRestartService::class.java)
                startService(restartIntent)
            }
        }

        // finishAffinity closes this task's activities, then exitProcess(0) ends the process so
        // the next launch starts in a fresh process.
        finishAffinity()
        exitProcess(0)
    }

    private fun updateBtnPlatformLabel()
    {
        // The label is read from the presenter, so it reflects the stored alpha flag after each
        // initViews.
        findViewById<AnimatedButton>(R.id.btnPlatform)!!.setText(if (mPresenter.isAlphaVersionEnabled)
                                                                   "Alpha Platform Enabled"
                                                               else
                                                                   "Alpha Platform Disabled")
    }

    /**
     * Errors are shown as popups built by the createErrorWrapper helpers, with ResourceHandler
     * passed in.
     */
    override fun showError(messageId: Int) {
        createErrorWrapper(this@QAToolsActivity, resourceHandler, messageId).popup.show()
    }

    override fun showError(messageId: Int, optionLabel: String, callback: () -> Unit) {
        createErrorWrapperWithOption(this@QAToolsActivity, resourceHandler, messageId, optionLabel, callback)
                .popup.show()
    }

    /**
     * Returns null because this screen hosts no fragments.
     */
    override fun createFragment(tag: String, args: Bundle?): BaseFragment<*, *>? { return null }
}
