/*
 * Drives the email and password login and reports the outcome to the login view. One chain gets an
 * access token, authenticates the user with a timeout taken from the app data service, loads app
 * data, refreshes cloud variables and then hands the result to the main thread. An empty token or
 * auth key is thrown as an exception, so a single onError handler turns each failure into a view
 * error code. A null app data result is not an error: it reaches onNext, which logs out and shows
 * a general error.
 */
package pch.apps.pchslots.mvp.presenter

import com.google.firebase.crashlytics.FirebaseCrashlytics

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAccessToken
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAuthentication
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.cloud_variable.RefreshCloudVariablesUseCase
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.authentication.UserLoginView
import pch.apps.pchslots.persistence.dao.authenticate.exception.EmailVerificationException
import pch.apps.pchslots.persistence.dao.authenticate.exception.IPBlockedUserException
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.cons.Constants.ERRORS

import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

/**
 * User Login/Authentication presenter impl
 */
class UserLoginPresenterImpl(
    private val sessionService: SessionService,
    private val appPref: AppPref,
    private val appDataService: AppDataService,
    pathInterface: ActionPathHelper,
    val refreshCloudVariablesUseCase: RefreshCloudVariablesUseCase,
    val logService: LogService
) : RX1PresenterImpl<UserLoginView>(pathInterface), UserLoginPresenter {

    override fun login(email: String, password: String) {
        // Each step runs only after the step before it emits, so authentication never starts
        // without a non-empty token.
        val loginObs = sessionService.getAccessToken(false)
            .toObservable()
            .flatMap { accessToken: String? ->
                if (accessToken.isNullOrEmpty()) {
                    // Throwing inside flatMap ends the stream through onError.
                    // RxInvalidAccessToken matches none of the specific checks there, so it ends
                    // in the unknown general error.
                    throw RxInvalidAccessToken()
                } else {
                    // Each timeout value emitted by leanPlumVariableRefreshTimeOut starts one
                    // authenticateUser call through flatMapSingle.
                    return@flatMap appDataService.leanPlumVariableRefreshTimeOut
                        .flatMapSingle { timeout -> sessionService.authenticateUser(email, password, timeout) }
                }
            }.flatMap { authKey: String? ->
                if (authKey.isNullOrEmpty()) { // User not authenticated
                    // onError maps this exception to ERRORS.INVALID_CREDENTIALS.
                    throw RxInvalidAuthentication()
                } else { // User authenticated
                    // The session service has stored the new session before the app data is
                    // loaded, so that load runs with it.
                    // The app data load is moved to the io scheduler on its own.
                    return@flatMap appDataService.getAppLoadManager(true, false)
                        .subscribeOn(Schedulers.io())
                }
            }.flatMap<Any> { appLoadManager: AppLoadManager? ->
                if (appLoadManager != null) {
                    // andThen re-emits the same manager only after the refresh completes, so
                    // onNext still gets a non-null value. A failed refresh goes to onError
                    // instead.
                    return@flatMap refreshCloudVariablesUseCase.refreshCloudVariables()
                        .andThen(Observable.just(appLoadManager))
                } else {
                    // A null is passed on rather than thrown, so onNext can handle it as a failed
                    // login.
                    return@flatMap Observable.just(appLoadManager)
                }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        subscribeObservableObserver(loginObs, object : Observer<Any> {
            // The view is updated only from onNext and onError.
            override fun onCompleted() {}

            override fun onNext(response: Any?) {
                if (response != null) {
                    view?.afterLogin()
                } else {
                    Timber.d("Something went wrong after the login, either the appData or the user level info!")
                    // The logOut result is subscribed to but not observed.
                    sessionService.logOut().subscribe()
                    view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
                }
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "ERROR!!!!")
                FirebaseCrashlytics
                    .getInstance()
                    .recordException(e)
                // The checks run in this order and the first match wins. Any exception not listed
                // here shows ERRORS.UNKNOWN_GENERAL_ERROR.
                if (e is retrofit2.HttpException) { // Connection error
                    view?.showError(ERRORS.NETWORK_ERROR.code)
                } else if (e is RxInvalidAuthentication) { // Invalid Credentials
                    view?.showError(ERRORS.INVALID_CREDENTIALS.code)
                } else if (e is EmailVerificationException) { // Email Verification Required
                    view?.startVerifyEmailFlow((e as EmailVerificationException).verificationData!!)
                } else if (e is IPBlockedUserException) { // IP Block
                    // IP blocks use showCriticalError instead of showError.
                    view?.showCriticalError(ERRORS.IP_BLOCK.code)
                } else { // Unknown errors
                    view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
                }
            }
        })
    }

    override fun onRegistrationEvent(event: String) {
        // The event is logged with null as its second argument, on the io scheduler.
        val obs = logService.onRegistrationEvent(event, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnCompleted { Timber.d("Registration event %s logged", event) }
            .subscribe()
        // The subscription is registered with the base presenter's detach list rather than with
        // subscribeObservableObserver.
        addDetachSubscription(obs)
    }
}
