/*
 * Opens the URL described by an Action in one of three ways, chosen by the action name compared
 * ignoring case: the in-app SimpleWebViewActivity, the system browser through ACTION_VIEW, or a
 * GenericWebViewDialog. Both execute overloads run the base execute and then _execute. _execute
 * takes the credentials path when the action carries a non-empty credentials string, and the plain
 * path otherwise. The credentials path fetches a map asynchronously, merges it into the URL and
 * may rewrite its tid before opening. The plain path opens the stored URL at once. Failures call
 * updateStatusAndExecute(3) on the presenter, and an ACTION_ERROR event is posted when the
 * activity is a ControllerActivity.
 */
package pch.apps.pchslots.mvp.model.services.action_helper.controllers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import java.util.regex.Pattern

import pch.apps.libraries.ui.widgets.dialogs.GenericDialogListener
import pch.apps.libraries.ui.widgets.dialogs.GenericWebViewDialog
import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.dagger.util.ControllerActivity
import pch.apps.pchslots.eventbus.ActionHelperEventBus
import pch.apps.pchslots.eventbus.ViewTransitionEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.ActionControllerImpl
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.use_cases.user.FetchUserUrlCredentialsUseCase
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.ui.web.SimpleWebViewActivity
import pch.apps.pchslots.utils.RxUtils
import pch.apps.pchslots.utils.UrlUtils

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

import timber.log.Timber

/**
 * The activity handler and preferences are passed on to ActionControllerImpl; only the credentials
 * use case is kept here.
 */
class OpenUrlController(
        mActivity: ActivityHandler,
        appPref: AppPref,
        private val mFetchUserUrlCredentialsUseCase: FetchUserUrlCredentialsUseCase
) : ActionControllerImpl(mActivity, appPref) {

    /**
     * Keys for the URL, the action id as a string and the store redirect content path, put as
     * extras on the SimpleWebViewActivity intent by both open methods.
     */
    class BundleExtras {
        companion object {
            const val URL = "url"
            const val ID = "id"
            const val STORE_REDIRECT_CP = "storeRedirectCp"
        }
    }

    /**
     * The three mode names are checked the same way in _execute and in both open methods. Any
     * other action name makes _execute call updateStatusAndExecute(3) without opening anything.
     */
    private val WEB_INTERNAL_WEBVIEW = "WebController-Internal"

    private val WEB_EXTERNAL_EXPLORER = "WebController-External"

    private val WEB_INTERNAL_POP_UP = "WebController-Internal-Popup"

    private fun _execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager) {

        // The state is always DISABLE. It is posted before the browser and popup modes, but not
        // before the in-app web view.
        val blackMaskState = ViewTransitionEventBus.BlackMaskState.DISABLE
        val currentActivity = (mActivityHandler.activity as? ControllerActivity)

        try {
            when {
                action._actionName.equals(WEB_INTERNAL_WEBVIEW, ignoreCase = true) -> {
                    if (!TextUtils.isEmpty(action._credentials))
                        openUrlWithCredentials(WEB_INTERNAL_WEBVIEW, action, presenter, appLoadManager)
                    else
                        openUrlWithNoCredentials(WEB_INTERNAL_WEBVIEW, action, presenter)
                }
                action._actionName.equals(WEB_EXTERNAL_EXPLORER, ignoreCase = true) -> {
                    ViewTransitionEventBus.getInstance().post(blackMaskState, this::class.java.name)
                    if (!TextUtils.isEmpty(action._credentials))
                        openUrlWithCredentials(WEB_EXTERNAL_EXPLORER, action, presenter, appLoadManager)
                    else
                        openUrlWithNoCredentials(WEB_EXTERNAL_EXPLORER, action, presenter)
                    // Only the browser mode calls performCheckIsLastAction here. On the
                    // credentials path this runs before the fetch result arrives, so it comes
                    // before the URL is opened.
                    currentActivity?.performCheckIsLastAction()
                }
                action._actionName.equals(WEB_INTERNAL_POP_UP, ignoreCase = true) -> {
                    ViewTransitionEventBus.getInstance().post(blackMaskState, this::class.java.name)
                    if (!TextUtils.isEmpty(action._credentials))
                        openUrlWithCredentials(WEB_INTERNAL_POP_UP, action, presenter, appLoadManager)
                    else
                        openUrlWithNoCredentials(WEB_INTERNAL_POP_UP, action, presenter)
                }
                else -> presenter.updateStatusAndExecute(3)
            }
        } catch (e: Exception) {
            // Only exceptions thrown synchronously land here, such as a !! in
            // openUrlWithNoCredentials. Errors from the credentials fetch reach the error callback
            // in openUrlWithCredentials instead.
            Timber.d("OpenUrlController Error:  ${e.stackTrace}")
            currentActivity?.let {
                it.performCheckIsLastAction()
                ActionHelperEventBus.getInstance()
                        .post(ActionHelperEventBus.ActionHelperEvent(ActionHelperEventBus.ActionHelperEvent.ActionHelperEventType.ACTION_ERROR), it::class.java.name)
            }
            presenter.updateStatusAndExecute(3)
        }
    }

    /**
     * Runs on the main thread with the fetched map. filterCredentials combines the action's
     * credentials string with the map, and buildUrlWithCredentials applies the result and
     * replaceParameters to the base URL. The base URL is the action URL, or the midtier URL that
     * urlReference names when urlReference is set.
     */
    private fun onUserUrlCredentialsReceived(actionName: String, action: Action, appLoadManager: AppLoadManager, map: HashMap<String, String>, presenter: Presenter<*>) {

        val updatedCredentials = UrlUtils.filterCredentials(action._credentials, map)

        val finalUrl =
                if (action.urlReference.isNullOrEmpty()) {
                    val url = action._actionUrl.orEmpty()
                    UrlUtils.buildUrlWithCredentials(url, updatedCredentials, action.replaceParameters)
                }
                else {
                    // A missing midtier map or key gives an empty base URL here. The
                    // no-credentials path throws instead when the map is null.
                    val url = mAppLoadManager.midtierUrls?.get(action.urlReference) ?: ""
                    UrlUtils.buildUrlWithCredentials(url, updatedCredentials, action.replaceParameters)
                }

        var newUrl = finalUrl
        // The tid is rewritten only when mediaSources is configured; if it is null, the URL
        // keeps whatever tid it already carries.
        if (action.isRemoveTID) {
            val mediaSources = appLoadManager.v26Config?.trackingMediaConfig?.mediaSources

            if (mediaSources != null) {
                val mediaSource = map["afMediaSourceOnly"]

                // Use the tracking id of the attributed media source, or the configured default one
                val tid: String? =
                        if (!mediaSource.isNullOrEmpty() && mediaSources.containsKey(mediaSource)) {
                            // Example: if the map holds afMediaSourceOnly "src" and mediaSources
                            // has the key "src", that entry's value is used. An empty or unknown
                            // source falls back to defaultTID, or to "" when none is configured.
                            mediaSources.get(mediaSource)

                        } else {
                            appLoadManager.v26Config?.trackingMediaConfig?.defaultTID ?: ""
                        }
                // The lazy match runs from "tid=" to the next "&" or to the end, and replaceAll
                // rewrites every occurrence. Example: "a?tid=x1&b=2" with tid "T9" becomes
                // "a?tid=T9&b=2".
                val pattern = Pattern.compile("tid=.+?(?=&|$)")
                newUrl = pattern.matcher(newUrl).replaceAll("tid=$tid")
            }
        }

        when {
            actionName.equals(WEB_INTERNAL_WEBVIEW, ignoreCase = true) -> {
                val intent = Intent(mActivityHandler.activity, SimpleWebViewActivity::class.java)

                Timber.d("OpenUrl: %s", newUrl)
                intent.putExtra(BundleExtras.URL, newUrl)

                Timber.d("Game ID: %s", action._id)
                intent.putExtra(BundleExtras.ID, action._id.toString())

                Timber.d("Store Redirect CP: %s", action.storeRedirectContentPath)
                intent.putExtra(BundleExtras.STORE_REDIRECT_CP, action.storeRedirectContentPath)

                // The presenter is not advanced on this branch. The outcome comes back as the
                // result for request code 805.
                mActivityHandler.activity?.startActivityForResult(intent, 805)
            }
            actionName.equals(WEB_EXTERNAL_EXPLORER, ignoreCase = true) -> {
                // Unlike the no-credentials path, this intent gets no FLAG_ACTIVITY_NEW_TASK.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
                mActivityHandler.activity?.startActivity(intent)
            }
            actionName.equals(WEB_INTERNAL_POP_UP, ignoreCase = true) -> {
                val dialogListener = object : GenericDialogListener{
                    override fun onDialogShowed() {}
                    override fun onDialogDismissed(cancelled: Boolean) {
                        // Dismissal advances the presenter with status 3 whether or not the dialog
                        // was cancelled.
                        presenter.updateStatusAndExecute(3)
                    }
                }
                // With no activity present, no dialog is shown, so the dismissal callback never
                // runs.
                mActivityHandler.activity?.let {
                    GenericWebViewDialog(it, newUrl, dialogListener, 0.95f, 0.95f).show()
                }
            }
        }

    }

    /**
     * Returns right after subscribing, so _execute carries on, for example to
     * performCheckIsLastAction, before the URL is opened.
     */
    private fun openUrlWithCredentials(actionName: String, action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager) {

        // Credentials are fetched on the io scheduler and delivered on the main
        // thread, because the callback starts activities and shows dialogs.
        val procedure = mFetchUserUrlCredentialsUseCase.userUrlCredentials
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        // The subscription is bound to the presenter. On a failure no URL is opened; an error
        // event is posted and the presenter moves on with status 3.
        RxUtils.smartSubscribeWithRetry(presenter, procedure,
                Action1 { onUserUrlCredentialsReceived(actionName, action, appLoadManager, it, presenter) },
                Action1<Throwable> {
                    it.printStackTrace()
                    (mActivityHandler.activity as? ControllerActivity)?.let { activity ->
                        ActionHelperEventBus.getInstance()
                                .post(ActionHelperEventBus.ActionHelperEvent(ActionHelperEventBus.ActionHelperEvent.ActionHelperEventType.ACTION_ERROR), activity::class.java.name)
                    }
                    presenter.updateStatusAndExecute(3)
                })

    }

    /**
     * Opens the URL as stored, with no credential merge and no tid rewrite. The !! throws when
     * urlReference is set but midtierUrls is null; a reference with no entry in the map leaves
     * newUrl null.
     */
    private fun openUrlWithNoCredentials(actionName: String, action: Action, presenter: Presenter<*>) {

        val newUrl = if (TextUtils.isEmpty(action.urlReference))
            action._actionUrl
        else
            mAppLoadManager.midtierUrls!!.get(action.urlReference)

        when {
            actionName.equals(WEB_INTERNAL_WEBVIEW, ignoreCase = true) -> {
                val intent = Intent(mActivityHandler.activity, SimpleWebViewActivity::class.java)
                intent.putExtra(BundleExtras.URL, newUrl)
                intent.putExtra(BundleExtras.ID, action._id.toString())
                intent.putExtra(BundleExtras.STORE_REDIRECT_CP, action.storeRedirectContentPath)

                mActivityHandler.activity?.startActivityForResult(intent, 805)
            }
            actionName.equals(WEB_EXTERNAL_EXPLORER, ignoreCase = true) -> {

                val uri = Uri.parse(newUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // The browser activity is started with FLAG_ACTIVITY_NEW_TASK, so it runs in its
                // own task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mActivityHandler.activity?.startActivity(intent)
            }
            actionName.equals(WEB_INTERNAL_POP_UP, ignoreCase = true) -> {
                // As on the credentials path, closing this popup moves the presenter on with status
                // 3. The !! throws if no activity or URL is present, and that exception reaches the
                // catch in _execute.
                GenericWebViewDialog(mActivityHandler.activity!!, newUrl!!, object : GenericDialogListener {
                    override fun onDialogShowed() {}
                    override fun onDialogDismissed(cancelled: Boolean) = presenter.updateStatusAndExecute(3)
                }, 0.95f, 0.95f).show()
            }
        }
    }

    /**
     * The base execute runs first, then _execute picks the mode.
     */
    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager) {
        super.execute(action, presenter, appLoadManager)
        _execute(action, presenter, appLoadManager)
    }

    /**
     * The data Bundle is not read; this overload takes the same steps as the one above.
     */
    override fun execute(action: Action, presenter: Presenter<*>, appLoadManager: AppLoadManager, data: Bundle) {
        super.execute(action, presenter, appLoadManager)
        _execute(action, presenter, appLoadManager)
    }
}
