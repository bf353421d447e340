package pch.apps.pchslots.mvp.presenter.unrecognized

import kotlin.comparisons.ComparisonsKt___ComparisonsJvmKt

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.presenter.base.Rx2PresenterImpl
import pch.apps.pchslots.mvp.view.unrecognized.UnrecognizedView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Every action goes through the nullable view, so calls made after the view is detached do
 * nothing.
 */
class UnrecognizedPresenterImpl(
        pathInterface: ActionPathHelper,
        val logService: LogService
) : Rx2PresenterImpl<UnrecognizedView>(pathInterface), UnrecognizedPresenter {
    override fun goToSignIn() {
        view?.goSignIn()
    }

    override fun goToRegister() {
        view?.goRegister()
    }

    /**
     * Reports the user type as GUEST with an empty second argument; the work runs on the io
     * scheduler and its result is delivered on the Android main thread, so view updates from it
     * stay on the UI thread.
     */
    override fun loadGuestUserType() {
        // The RxJava 1 completable is converted to RxJava 2 before subscribing
        subscribeWithRetry(ComparisonsKt___ComparisonsJvmKt.E0(
                logService.onUserTypeLoaded(UserTypePermission.GUEST, "").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())))
    }
}
