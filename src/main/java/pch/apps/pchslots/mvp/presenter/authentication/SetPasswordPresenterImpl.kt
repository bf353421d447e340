/*
 * Drives the set-password dialog: it adds or sets an account password through SessionService,
 * requests a forgotten-password mail, and logs silver-upgrade launch and success events. A
 * password change first waits for an access token and then runs the add or set call. It then
 * decides whether the signed-in user must be logged out because the link's e-mail differs from the
 * stored one, fetches the user details, and finally gives the view the logout flag and the e-mail
 * to sign in with. Failures go to handleError, which turns known exception types into view
 * callbacks or error codes.
 */
package pch.apps.pchslots.mvp.presenter.authentication

import kotlin.NoWhenBranchMatchedException

import hu.akarnokd.rxjava.interop.RxJavaInterop

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxDoubleUseErrorOnAddPassword
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxErrorOnAddPassword
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidForgotPasswordRequest
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxTooShortErrorOnAddPassword
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.auth.SetPasswordFetchUserDetailsUseCase
import pch.apps.pchslots.mvp.presenter.ForgotPasswordPresenterHelper
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.authentication.SetPasswordView
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao
import pch.apps.pchslots.ui.authentication.SetPasswordDialog
import pch.apps.pchslots.utils.EncryptionUtils
import pch.apps.pchslots.utils.cons.Constants

import retrofit2.HttpException

import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func2
import rx.schedulers.Schedulers

import androidx.core.util.Pair

class SetPasswordPresenterImpl(val mSessionService: SessionService,
                               pathInterface: ActionPathHelper,
                               val mAppDataService: AppDataService,
                               val mSetPasswordFetchUserDetailsUseCase: SetPasswordFetchUserDetailsUseCase,
                               val mLogService: LogService,
                               val cloudVariablesDao: CloudVariablesDao) : RX1PresenterImpl<SetPasswordView>(pathInterface), SetPasswordPresenter {

    /**
     * Maps a failure to one view callback; the when tests its branches top to bottom, so the first
     * matching type wins, and anything unrecognised, including a plain Exception, shows the
     * general unknown error. With no attached view the error is dropped.
     */
    private fun handleError(e: Throwable) {
        when (e) {
            is RxDoubleUseErrorOnAddPassword -> {
                view?.afterDoubleLinkUse()
            }
            is RxTooShortErrorOnAddPassword -> {
                view?.afterTooShortPassword()
            }
            is RxInvalidForgotPasswordRequest -> view?.showError(Constants.ERRORS.RECOVER_PASSWORD_ERROR.value)
            is RxErrorOnAddPassword -> {
                view?.showError(Constants.ERRORS.ADD_PASSWORD_ERROR.value)
            }
            is HttpException -> {
                view?.showError(Constants.ERRORS.NETWORK_ERROR.value)
            }
            else -> {
                view?.showError(Constants.ERRORS.UNKNOWN_GENERAL_ERROR.value)
            }
        }
    }

    /**
     * Reads the e-mail from the stored plain credentials and hands it to
     * ForgotPasswordPresenterHelper, whose completable makes the reset request; on completion the
     * view is told, and an error from either step goes to handleError.
     */
    override fun getForgottenPassword() {
        val completable = mSessionService.getCredentials(SessionService.CredentialsType.PLAIN)
                .map { credentials -> credentials.email }
                .flatMapCompletable { emailPlain ->
                    ForgotPasswordPresenterHelper.getForgottenPasswordObservable(mSessionService, mAppDataService, emailPlain)
                }
        subscribeCompletable(completable, {
            view?.afterForgotPassword()
        }, { o ->
            val e = o as Throwable
            this@SetPasswordPresenterImpl.handleError(e)
        })
    }

    /**
     * Logs only for the ADD_PASSWORD_FROM_SILVER type; other types do nothing. The log completable
     * becomes a Single emitting true so it can be subscribed, and the subscription is registered
     * through addDetachSubscription.
     */
    override fun onLogUpgradeSilverLaunch(type: SetPasswordDialog.Types) {
        if (type === SetPasswordDialog.Types.ADD_PASSWORD_FROM_SILVER) {
            val subscription = mLogService.onUpgradeSilverLaunch()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toSingle { true }
                    .subscribe()
            addDetachSubscription(subscription)
        }
    }


    /**
     * Same chain as the launch log, but it runs for every call, with no type check.
     */
    override fun onLogUpgradeSilverSuccess() {
        val subscription = mLogService.onUpgradeSilverSuccess()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toSingle { true }
                .subscribe()
        addDetachSubscription(subscription)
    }

    override fun setPassword(type: SetPasswordDialog.Types, password: String, password2: String, token: String?, encryptedEmail: String?) {
        // The e-mail is decrypted for comparing against stored credentials and for handing to the
        // view after success; the encrypted form is what goes to the service.
        val decryptedEmail = encryptedEmail?.let { EncryptionUtils.decryptForeverBlowFishKey(it, "ENCRYPTION_KEY_PLACEHOLDER") }
        // ordinal 0 adds a password, ordinal 1 sets one with the e-mail and token from the link
        val setPwdObservable = when (type.ordinal) {
            0 -> mSessionService.addPasswordNoEmail(password, password2)
            // Both encryptedEmail and token must be non-null here: a null makes !! throw
            // synchronously inside setPassword, before anything is subscribed, so handleError
            // never sees it.
            1 -> mSessionService.setPasswordNoEmail(encryptedEmail!!, token!!, password, password2)
            else -> throw NoWhenBranchMatchedException()
        }

        // The set call is chained after getAccessToken(false), so it is subscribed only once the
        // token step emits; its result string then goes to processSetPasswordNoEmail, and a
        // failure at any stage reaches the error callback below.
        val completable: Observable<Boolean> = mSessionService.getAccessToken(false)
                .flatMap { setPwdObservable }
                .toObservable()
                .flatMap { result -> processSetPasswordNoEmail(result, decryptedEmail) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        subscribeObservable(completable, { o ->
            val shouldLogout = o as Boolean
            processAddPassword(shouldLogout, decryptedEmail)
        }, {e -> this@SetPasswordPresenterImpl.handleError(e)})
    }

    private fun processSetPasswordNoEmail(result: String, encryptedEmail: String?): Observable<Boolean> {
        val singleShouldLogOut = mSessionService.getCredentials(SessionService.CredentialsType.PLAIN)
                .map { credentials -> encryptedEmail?.let { it != credentials.email } ?: false }
        return singleShouldLogOut.toObservable()
                .flatMapSingle { shouldLogOut ->
                    if (shouldLogOut) {
                        // log out and clear the stored cloud variables
                        mSessionService.logOut()
                                .andThen(RxJavaInterop.toV1Completable(cloudVariablesDao.clearCache()))
                                .toSingle { shouldLogOut }
                    } else {
                        Single.just(shouldLogOut)
                    }
                }
                .flatMap { shouldLogOut -> mSetPasswordFetchUserDetailsUseCase.fetchUserDetails(result, shouldLogOut) }
    }

    /**
     * Pairs the e-mail the view should sign in with and the decrypted link e-mail; a null
     * decryptedEmail is carried through as the pair's second value.
     */
    private fun processAddPassword(shouldLogout: Boolean, decryptedEmail: String?) {
        val decryptedEmailSingle = Single.just(decryptedEmail)
        // A stored temporary e-mail wins; when it is null or empty the signed-in account's e-mail
        // is used instead, in its stored TwoFish form: the sign-in after a reset link
        // (MainPresenter.showInfoDialog) decrypts it.
        val requestEmail = mSessionService.getTempEmail()
                .flatMap { tempEmail ->
                    if (tempEmail.isNullOrEmpty()) {
                        mSessionService.getCredentials(SessionService.CredentialsType.TWO_FISH).map { it.email }
                    } else {
                        Single.just(tempEmail)
                    }
                }
        // zip waits for both singles, so afterSetPassword fires once. Errors are handled in
        // doOnError, which is why the actions given to subscribeSingle are empty.
        val observable = Single.zip(requestEmail, decryptedEmailSingle, Func2 { first: String, second: String? -> Pair(first, second) })
                .doOnSuccess { pair ->
                    view?.afterSetPassword(shouldLogout, pair.first, pair.second)
                }
                .doOnError { e ->
                    handleError(e)
                }
        subscribeSingle(observable, Action1 { }, Action1 { })
    }

}
