/*
 * Sends a password reset request: an access token comes first, then the first app load manager
 * supplies the mandate password URL sent with the email.
 */
package pch.apps.pchslots.mvp.presenter

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import rx.Completable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The password reset request shared by the forgot-password and set-password screens: with a valid
 * access token, the reset mail is asked for with the set-password link of the app load data.
 */
object ForgotPasswordPresenterHelper {

    fun getForgottenPasswordObservable(sessionService: SessionService,
                                       appDataService: AppDataService,
                                       email: String): Completable {
        // The token Single must succeed before the app load data is read, and its failure ends the
        // chain before any mail. first() keeps a later app load update from sending a second
        // request. The work runs on the io scheduler and completion reaches the main thread.
        return sessionService.getAccessToken(false)
                .flatMapObservable { appDataService.getAppLoadManager(false, false) }
                .first()
                .flatMapCompletable { appLoad -> sessionService.forgotPassword(email, appLoad.mandatePasswordUrl) }
                .toCompletable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
