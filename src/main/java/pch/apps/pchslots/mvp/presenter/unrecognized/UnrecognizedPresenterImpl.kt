/*
 * Presenter for the unrecognized-user screen. Sign-in and register requests are forwarded straight
 * to the attached view. loadGuestUserType reports the GUEST user type to the log service on the IO
 * scheduler and delivers the result on the main thread. Any error from that report is written to
 * Timber rather than shown to the user.
 */
package pch.apps.pchslots.mvp.presenter.unrecognized

import io.reactivex.functions.Consumer

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.presenter.base.Rx2PresenterImpl
import pch.apps.pchslots.mvp.view.unrecognized.UnrecognizedView
import pch.apps.pchslots.utils.ktx.toV2

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class UnrecognizedPresenterImpl(
        pathInterface: ActionPathHelper,
        val logService: LogService
) : Rx2PresenterImpl<UnrecognizedView>(pathInterface), UnrecognizedPresenter {
    /**
     * Both navigation calls do nothing when no view is attached, because the view is read with a
     * safe call.
     */
    override fun goToSignIn() {
        view?.goSignIn()
    }

    override fun goToRegister() {
        view?.goRegister()
    }

    override fun loadGuestUserType() {
        // The RxJava 1 completable is converted to RxJava 2 before subscribing
        subscribeCompletable(
                logService.onUserTypeLoaded(UserTypePermission.GUEST, "").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).toV2(), Consumer { Timber.e(it) })
    }
}
