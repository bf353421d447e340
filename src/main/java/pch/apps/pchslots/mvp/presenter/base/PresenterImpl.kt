/*
 * Base presenter that holds one attached view and forwards all action and path work to an
 * ActionPathHelper, passing the presenter reference the subclass supplies. The current action and
 * content path name are read straight from the helper, so they show whatever the helper holds and
 * are not copies kept here. attachView keeps the first view until clearAttachedView runs.
 * isRetryableError is the shared test that the subscription helpers use to choose between a retry
 * prompt and the caller's error handler.
 */
package pch.apps.pchslots.mvp.presenter.base

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.exception.RxErrorWithAppLoadRequest
import pch.apps.pchslots.mvp.view.View
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action

import retrofit2.HttpException

import timber.log.Timber

abstract class PresenterImpl<T : View>(pathInterface: ActionPathHelper) : Presenter<T> {

    protected var actionPathHelper: ActionPathHelper = pathInterface

    @JvmField
    var view: T? = null

    /**
     * This reference is handed to every ActionPathHelper call, and both RX subclasses return this.
     */
    protected abstract val presenter: Presenter<T>

    override val action: Action?
        get() = actionPathHelper.currentAction

    override val contentPathName: String?
        get() = actionPathHelper.currentContentPathName

    /**
     * A second attach while a view is held is ignored and only logged, so the old view must be
     * detached before a new one can be attached.
     */
    override fun attachView(view: T) {
        if (this.view == null) {
            this.view = view
        } else {
            Timber.d("Tried attaching an already attached view! ( ${javaClass.simpleName})")
        }
    }

    /**
     * Subclasses call this from detachView; clearing when the view is already null only logs.
     */
    protected fun clearAttachedView() {
        if (view != null) {
            view = null
        } else {
            Timber.d("Tried to remove an already detached view! (${javaClass.simpleName})")
        }
    }

    override fun setAction(action: Action?) {
        actionPathHelper.currentAction = action
    }

    override fun updateStatusAndExecute(status: Int) {
        actionPathHelper.updateStatusAndExecuteActionPath(status, presenter)
    }

    override fun executeCurrentPath() {
        actionPathHelper.performPathAction(presenter, false, false)
    }

    override fun resetPath(navigateBack: Boolean, replace: Boolean) {
        actionPathHelper.performPathReset(presenter, navigateBack, replace)
    }

    override fun setActionStatus(status: Int) {
        actionPathHelper.setActionStatus(status, presenter)
    }

    override fun executeActionPath(contentPathName: String?) {
        Timber.d("Tile executeActionPath %s", contentPathName)
        // Null and empty names are skipped. A case-insensitive equals against the empty string is
        // only an emptiness test.
        if (contentPathName != null && !contentPathName.equals("", true)) {
            actionPathHelper.performPathAction(contentPathName, presenter, false, false)
        }
    }

    fun isViewAttached(): Boolean {
        return view != null
    }

    /**
     * This hook lets subclasses widen what counts as retryable. The base returns false, so only
     * the fixed checks in isRetryableError apply.
     */
    open fun isRetryableException(ex: Throwable): Boolean {
        return false
    }

    /**
     * This returns true for a Retrofit HttpException of any status, an unknown host, a socket
     * timeout or a connect failure, whether thrown directly or as the direct cause. It also
     * returns true for anything the subclass hook accepts and for RxErrorWithAppLoadRequest. For
     * example, an exception wrapping a SocketTimeoutException counts, but one wrapping another
     * wrapper around it does not, because only one level of cause is checked.
     */
    fun isRetryableError(throwable: Throwable): Boolean {
        return (throwable is HttpException
                ||
                throwable is UnknownHostException
                ||
                throwable is SocketTimeoutException
                ||
                throwable is ConnectException
                ||
                throwable.cause != null
                &&
                (throwable.cause is HttpException
                        ||
                        throwable.cause is UnknownHostException
                        ||
                        throwable.cause is SocketTimeoutException
                        ||
                        throwable.cause is ConnectException)
                ||
                isRetryableException(throwable)
                ||
                throwable is RxErrorWithAppLoadRequest)
    }
}
