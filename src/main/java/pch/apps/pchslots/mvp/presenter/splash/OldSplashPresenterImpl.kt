/*
 * Runs the splash screen's startup sequence as one reactive chain and reports the outcome to the
 * view. initializeApp caches the user agent, requests user information, authenticates the session
 * and refreshes LeanPlum variables. It then reads the cached user type and waits for both the AAID
 * plus app load step and the session-active check. RxJava 1 sources are bridged into RxJava 2 with
 * RxJavaInterop. Failures are mapped to error codes, and a case-sensitive credentials error signs
 * the user out and restarts the whole sequence.
 */
package pch.apps.pchslots.mvp.presenter.splash

import android.text.TextUtils

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.net.UnknownHostException
import java.util.concurrent.Callable

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.analytics.UserManagerService
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.app_data.exception.RxAppUnderMaintenanceError
import pch.apps.pchslots.mvp.model.services.app_data.exception.RxErrorWhileProcessingAppData
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.persistence.dao.authenticate.exception.RxCaseSensitiveCredentialsError
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAccessToken
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxMiniRegUserDetectedException
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.auth.SignOutUseCase
import pch.apps.pchslots.mvp.model.use_cases.user_agent.CacheUserAgentDataUseCase
import pch.apps.pchslots.mvp.presenter.base.Rx2PresenterImpl
import pch.apps.pchslots.mvp.view.splash.SplashView
import pch.apps.pchslots.persistence.dao.authenticate.exception.IPBlockedUserException
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.cons.Constants.ERRORS

import retrofit2.adapter.rxjava.HttpException

import rx.Completable
import rx.Observable
import rx.functions.Func2

import timber.log.Timber

class OldSplashPresenterImpl
constructor(pathInterface: ActionPathHelper, val preferences: AppPref, val appDataService: AppDataService, val logService: LogService, val sessionService: SessionService
			, val userManagerService: UserManagerService, val signOutUseCase: SignOutUseCase,
			val cacheUserAgentDataUseCase: CacheUserAgentDataUseCase) : Rx2PresenterImpl<SplashView>(pathInterface), SplashPresenter {
	
	// Each call starts a new chain, including the call made after a sign-out. The try block only
	// catches exceptions thrown while the chain is built and subscribed. Errors raised later
	// inside the chain reach the error consumer given to subscribeSingle.
	@Suppress("ObjectLiteralToLambda")
	override fun initializeApp(internalUserAgent : String) {
		try {
			Timber.tag("SPLASH_INIT_PROCESS").d("Starting the init process...")
			
			//Set the current application version
			preferences.appVersion = "2.1.1.737"
			
			// Each step waits for the previous one to succeed. The values from the user agent and
			// user information steps are ignored, and the token from authentication is carried
			// down to callInitializeServices.
			val initObs =
					//######## INIT PROCESS ########
					cacheUserAgentDataUseCase.cacheUserAgentData(internalUserAgent)
				
				//############### 1. UserAgent ############### //
				.flatMap(Function<Boolean, SingleSource<Int>> {
					userManagerService.requestUserInformation()
				})
				
				//############### 2. Session ####################//
				.flatMap(Function<Int, SingleSource<String>> {
					Timber.tag("SPLASH_INIT_PROCESS").d("Init process phase 2: attempted to recover the user session from external sources (AppsFlyer or previous installations)")
					RxJavaInterop.toV2Single(sessionService.authenticateUser())
				})
				
				
				//#################### 2.5 Lean Plum init  ################## //
				//Lean Plum refresh variables before calling app data
				.flatMap(Function<String, SingleSource<InitResult>> { authToken ->
					RxJavaInterop.toV2Completable(updateLeanPlumVariables())
						.toSingle(Callable { authToken })
						.flatMap(Function<String, SingleSource<UserTypePermission>> {
							// The token survives only through the closure, because this step
							// replaces the value with the cached user type, read on the io
							// scheduler.
							RxJavaInterop.toV2Single(sessionService.userTypeCached).subscribeOn(Schedulers.io())
						})
						.flatMap(Function<UserTypePermission, SingleSource<InitResult>> { userType ->
							Single.zip(RxJavaInterop.toV2Single(callInitializeServices(authToken, userType)
																	  .first()
																	  .toSingle()),
									 RxJavaInterop.toV2Single(sessionService.isSessionActive()),
									 BiFunction<Boolean, Boolean, InitResult> { status, isSessionActive -> InitResult(status, isSessionActive) })
						})
				})
				
				
				//############################################
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSuccess(Consumer<InitResult> { result ->
					val errorMessage: Int = ERRORS.UNKNOWN_ERROR.code
					
					// With no attached view the result is dropped. The error code in this branch
					// is always the unknown error.
					view?.let {
						it.initCacheResourcesService()
						
						// status is false when the AAID came back empty. For example, an empty
						// AAID gives InitResult(false, ...), and the view shows the unknown error.
						if(result.status) {
							it.notifyInitCompleted(result.isSessionActive)
							Timber.tag("SPLASH_INIT_PROCESS").d("Phase FINAL: the init process is done, with no errors!")
						}
						else {
							Timber.tag("SPLASH_INIT_PROCESS").e("Phase FINAL: there was an error $errorMessage")
							it.showError(errorMessage)
						}
					}
				})
			
			
			// The success consumer is empty because doOnSuccess has already handled the result on
			// the main thread.
			subscribeSingle(initObs, Consumer<InitResult> { },
							    Consumer<Throwable> {
								var isCriticalError = false
								var errorMessage: Int = ERRORS.UNKNOWN_ERROR.code
								
								Timber.e(it, "There was an error on the init process")
								
								// Maintenance has its own view call and skips the error code
								// mapping below.
								if (it is RxAppUnderMaintenanceError) {
									view?.notifyUnderMaintenanceError()
								}
								else {
									// The defaults are the unknown error code and non-critical,
									// and only an IP block is shown as critical.
									if(it is HttpException || it is UnknownHostException) {
										errorMessage = ERRORS.NETWORK_ERROR.code
									}
									else if(it is RxInvalidAccessToken || it is RxErrorWhileProcessingAppData) {
										// keeps the unknown error code
									}
									else if(it is RxMiniRegUserDetectedException) {
										errorMessage = ERRORS.MINI_REG_EXCEPTION.code
									}
									else if (it is RxCaseSensitiveCredentialsError) {
										// This starts an asynchronous sign-out and re-init, and
										// execution still continues to showError with the unknown
										// code.
										clearSessionOnRestart()
									}
									else if(it is IPBlockedUserException) {
										isCriticalError = true
										errorMessage = ERRORS.IP_BLOCK.code
									}
									
									if(isCriticalError) {
										view?.showCriticalError(errorMessage)
									}
									else {
										view?.showError(errorMessage)
									}
								}
							})
		}
		catch (e : Exception) {
			Timber.e(e, "Error occurred during initialize process!")
		}
	}
	
	private fun updateLeanPlumVariables(): Completable {
		Timber.tag("SPLASH_INIT_PROCESS").d("Init process phase 2.5: refreshing LeanPlum variables")
		// Waits for the timeout value, then completes once the LeanPlum refresh completes,
		// ignoring any items it emits.
		return appDataService.leanPlumVariableRefreshTimeOut
			.flatMap { timeOut -> logService.refreshLeanPlumVariables(timeOut) }
			.toCompletable()
	}
	
	// Logs the outcome of the auto login, then starts the AAID and app load requests together
	private fun callInitializeServices(authToken : String, userType : UserTypePermission): Observable<Boolean> {
		// An empty token means authentication found no credentials. The matching log call is fired
		// and tracked as a disposable, and it is not waited for.
		if (authToken.isNotEmpty()) {
			Timber.tag("SPLASH_INIT_PROCESS").d("Init process phase 3: successfully authenticated user, user type ${userType.name}")
			addDetachDisposable(RxJavaInterop.toV2Disposable(logOnAutoLoginSuccess().subscribe()))
		}
		else {
			Timber.tag("SPLASH_INIT_PROCESS").d("Init process phase 3: There was no credentials to log the user, unrecognized user experience, user type ${userType.name}")
			addDetachDisposable(RxJavaInterop.toV2Disposable(logOnAutoLoginFail().subscribe()))
		}
		// Both requests run in parallel on the io scheduler. The result is true only when the AAID
		// is non-empty, and the app load value is discarded. An error from either source fails the
		// whole init.
		return Observable.zip(
			logService.getAAID().subscribeOn(rx.schedulers.Schedulers.io()),
			appDataService.getAppLoadManager(true, false).subscribeOn(rx.schedulers.Schedulers.io()),
			Func2<String, Any, Boolean> { aaid, _ -> !TextUtils.isEmpty(aaid) })
	}
	
	private fun logOnAutoLoginSuccess(): Completable =
		logService
			.onAutoLoginSuccess(null)
			.onErrorComplete {
				// Any logging error becomes a completion, so a failed log call never fails the
				// init.
				true
			}
	
	private fun logOnAutoLoginFail(): Completable =
		logService
			.onAutoLoginFail("Error", "Unrecognized user")
			.onErrorComplete {
				true
			}
	
	// Signs the user out and restarts the init process
	private fun clearSessionOnRestart() {
		val completable = signOutUseCase
			.logOut(false)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
		// On completion init runs again with the stored user agent, or with an empty string when
		// none is stored. A failed sign-out shows a critical unknown error. Each repeat of the
		// credentials error triggers another sign-out and restart.
		subscribeCompletable(completable.doOnComplete(Action { initializeApp(preferences.userAgent ?: "") }),
									  Consumer<Throwable> { view?.showCriticalError(ERRORS.UNKNOWN_ERROR.code) })
	}
	
	// Pairs the AAID and app load outcome with whether a session is active, and the view needs
	// both.
	data class InitResult(val status : Boolean, val isSessionActive : Boolean)
	
}
