/*
 * Logs a failure of the user permission check with its stack trace, then hands it to the
 * presenter's shared error handler.
 */
package pch.apps.pchslots.mvp.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

class CheckUserPermissionsErrorConsumer(
    private val presenter: MainPresenterImpl
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable, "Error while checking current user permissions")
        presenter.handleError(throwable)
    }
}
