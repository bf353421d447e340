/*
 * Blank full-screen launch screen. It drives the launch presenter through the activity lifecycle:
 * init runs once in onCreate, waitForLeanplumReady runs on every resume, and clearSubscriptions
 * runs on every pause. proceedToNextInitStep and showError are the LaunchingView methods it
 * implements. Moving on copies the current intent's extras and data into a MainActivity intent,
 * and this screen finishes three seconds later.
 */
package pch.apps.pchslots.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import javax.inject.Inject
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.dialogs.BasicDialogFactory
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.mvp.presenter.LaunchPresenter
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.LaunchingView
import pch.apps.pchslots.ui.base.BaseActivity
import timber.log.Timber

class BlankLaunchingActivity : BaseActivity<LaunchingView>(), LaunchingView {

    override fun getLayoutId(): Int {
        return R.layout.activity_blank_launching
    }

    @Inject
    lateinit var mResourceHandler: ResourceHandler

    @Inject
    lateinit var mLaunchPresenter: LaunchPresenter

    /**
     * Created in onCreate and cleared in onDestroy, this handler only carries the delayed finish.
     */
    var mClosingHandler: Handler? = null

    override fun noLayout(): Boolean {
        return true
    }

    public override fun inject(component: ActivityInjectorComponent) {
        component.injectBlankLaunchingActivity(this)
    }

    override fun createFragment(tag: String, settings: Bundle?): Fragment? {
        return null
    }

    override fun getPresenterView(): LaunchingView {
        return this
    }

    /**
     * The extras and data come from the intent that onNewIntent last set, not necessarily the one
     * that created the activity.
     */
    override fun proceedToNextInitStep() {
        val mainActivityIntent = Intent(this, MainActivity::class.java)
        val extras = intent.extras
        val uri = intent.data
        if (extras != null) {
            mainActivityIntent.putExtras(extras)
        }
        if (uri != null) {
            mainActivityIntent.data = uri
            // The main screens already open go: the link's one is the only one, and Back from it leaves the app.
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(mainActivityIntent)

        // Finishing waits 3000 ms instead of happening at once. If the handler is still null, no
        // finish is posted.
        mClosingHandler?.postDelayed({ finish() }, 3000)
    }

    override fun showError(messageId: Int) {
        val dialog = BasicDialogFactory.createDialog(this, "", mResourceHandler.getString(messageId))
        dialog.show()
    }

    override fun showError(messageId: Int, optionLabel: String, callback: () -> Unit) {

    }

    override fun getPresenter(): Presenter<LaunchingView>? {
        return mLaunchPresenter
    }

    /**
     * Waiting restarts on every resume because onPause drops the presenter's subscriptions.
     */
    override fun onResume() {
        super.onResume()
        mLaunchPresenter.waitForLeanplumReady()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blank_launching)
        val decorView = getWindow().decorView
        // These flags let the layout extend under the system bars while keeping its insets stable.
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = uiOptions
        mClosingHandler = Handler()

        Timber.d("BlankLaunchingActivity  onCreate")
        mLaunchPresenter.init()
    }

    override fun onPause() {
        mLaunchPresenter.clearSubscriptions()
        super.onPause()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes a later proceedToNextInitStep forward the newest
        // extras and data.
        setIntent(intent)
        Timber.d("BlankLaunchingActivity  onNewIntent")
    }


    override fun onDestroy() {
        // Removing every pending callback keeps the delayed finish from running after the activity
        // is destroyed.
        if (mClosingHandler != null) {
            mClosingHandler!!.removeCallbacksAndMessages(null)
        }
        super.onDestroy()
    }

}
