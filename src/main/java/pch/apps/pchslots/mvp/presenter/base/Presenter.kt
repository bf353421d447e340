/*
 * Declares the presenter contract in which views attach and detach, and the current action, its
 * status and its content path are set and run through the path methods. Because T is declared out,
 * a presenter for a narrower view type can stand in where a wider one is expected.
 */
package pch.apps.pchslots.mvp.presenter.base

import pch.apps.pchslots.mvp.view.View
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action

interface Presenter<out T : View> {
    val action: Action?
    val contentPathName: String?

    fun attachView(view: @UnsafeVariance T)

    fun detachView()

    fun setAction(action: Action?)

    fun updateStatusAndExecute(status: Int)

    fun setActionStatus(status: Int)

    fun executeCurrentPath()

    fun resetPath(navigateBack: Boolean, replace: Boolean)

    fun executeActionPath(contentPathName: String?)

    fun setProgress(progress: Int)

    fun clearSubscriptions()
}
