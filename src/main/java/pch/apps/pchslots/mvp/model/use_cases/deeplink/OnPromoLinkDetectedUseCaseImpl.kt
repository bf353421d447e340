/*
 * Turns a promo deep link into a PromoDeepLinkResult. execute reads the promo key, the e-mail
 * hash, the GMT value and the access code from the query. It then either signs in with the link's
 * credentials through autoLogIn, or keeps the current session and refreshes the app-load data.
 * Both branches yield an AutoLogInHolder, after which the cached user type is read, the launch is
 * tracked and a successful result is built. Any failure along the chain is turned by onError into
 * an unsuccessful result instead of an error signal.
 */
package pch.apps.pchslots.mvp.model.use_cases.deeplink

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAuthentication
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.utils.ktx.toV2
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.EncryptionUtils
import timber.log.Timber

/**
 * Works through the session, app-data, cloud-variable and log services and the stored attribution
 * values, and keeps no mutable state of its own.
 */
class OnPromoLinkDetectedUseCaseImpl(
    private val appPref: AppPref,
    private val cloudVariablesDao: CloudVariablesDao,
    private val sessionService: SessionService,
    private val appDataService: AppDataService,
    private val logService: LogService
) : OnPromoLinkDetectedUseCase {


    /**
     * The GMT value is looked up under QUERY_PARAM_GMT_1 first, and under QUERY_PARAM_GMT_2 only
     * when the first is absent or empty.
     */
    companion object {
        const val QUERY_PARAM_PROMO_KEY = "promo-key"
        const val QUERY_PARAM_GMT_1 = "e"
        const val QUERY_PARAM_GMT_2 = "GMT"
        const val QUERY_PARAM_EMAIL = "em"
        const val QUERY_PARAM_EMH = "emh"
        const val QUERY_PARAM_ACCESS_CODE = "AC"
    }

    override fun execute(uri: Uri): Single<OnPromoLinkDetectedUseCase.PromoDeepLinkResult> {
        val deepLink = uri.toString()

        // A link without a key goes on as one with an empty key, which ends in the promo's not-available error
        val promoKey = uri.getQueryParameter(QUERY_PARAM_PROMO_KEY) ?: ""
        val email = uri.getQueryParameter(QUERY_PARAM_EMAIL)
        // Without a hashed e-mail in the link, the plain e-mail is hashed locally
        val emailHashed = uri.getQueryParameter(QUERY_PARAM_EMH)
            ?.takeIf(String::isNotEmpty)
            ?: email?.takeIf(String::isNotEmpty)?.let(EncryptionUtils::encodeToSHA256)
        // For a link with e empty and GMT=x, gmt becomes x. With neither parameter, gmt is null
        // and auto-login is skipped.
        val gmt = uri.getQueryParameter(QUERY_PARAM_GMT_1)
            ?.takeIf(String::isNotEmpty)
            ?: uri.getQueryParameter(QUERY_PARAM_GMT_2)
        val accessCode = uri.getQueryParameter(QUERY_PARAM_ACCESS_CODE)

        // Both values must be non-empty. For example, a link with em but no e or GMT leaves this
        // false, so the existing session is kept.
        val isAutoLoginRequired = emailHashed?.isNotEmpty() == true && gmt?.isNotEmpty() == true

        val autoLoginSingle = when {
            isAutoLoginRequired -> {
                Timber.d("Credentials included as part of the deep link, auto-logging the user in")
                // The non-null assertions hold because isAutoLoginRequired is true only when both
                // values are non-empty.
                autoLogIn(emailHashed!!, gmt!!, promoKey)
            }
            else -> sessionService.getAccessToken(false)
                .flatMap {
                    // Without credentials, an access token is requested first and then only the
                    // first app-load manager emission is taken. hasChangedAccount is false because
                    // no logout happens on this path.
                    appDataService.getAppLoadManager(true, false)
                        .first()
                        .toSingle()
                }
                .map { AutoLogInHolder(it, false) }
                .toV2()
        }

        // The user type is read only after the login branch finishes, so it reflects the account
        // that branch left signed in. A missing baseUrl becomes an empty string in the holder.
        val logInFlow = autoLoginSingle.flatMap { autoLoginHolder ->
            sessionService.userTypeCached.toV2()
                .flatMap { userType ->
                    // Track the promo system launch event before proceeding
                    trackPromoLaunched(promoKey, userType)
                        .andThen(Single.just(userType))
                }
                .map { userType ->
                    OnPromoLinkDetectedUseCase.PromoDeepLinkResult(
                        isSuccessful = true,
                        isChangeAccountRequired = autoLoginHolder.hasChangedAccount,
                        isAutoLoginRequired = isAutoLoginRequired,
                        holder = OnPromoLinkDetectedUseCase.PromoDeepLinkDetectedHolder(
                            deepLink, promoKey, gmt, autoLoginHolder.appLoadManager.baseUrl ?: "", accessCode, userType),
                        throwable = null
                    )
                }
        }

        // A failure in the login, token, app-load or user-type steps becomes a failed result that
        // carries the throwable.
        return logInFlow.onErrorResumeNext { throwable ->
            onError(throwable, promoKey, isAutoLoginRequired)
        }
    }

    /**
     * Auto log in utility
     */
    private fun autoLogIn(emailHashed: String, gmt: String, promoKey: String): Single<AutoLogInHolder> {
        // A non-guest is logged out and the cloud variable cache is cleared before the link's
        // credentials are used, and hasChangedAccount records this. A guest is authenticated
        // directly without a logout.
        return sessionService.userTypeCached
            .toV2()
            .flatMap { userType ->
                // Make sure the current user is not a guest
                if (userType != UserTypePermission.GUEST) {
                    // Logout the current user before progressing
                    sessionService.logOut()
                        .toV2()
                        .andThen(cloudVariablesDao.clearCache())
                        .andThen(Single.just(true))
                } else {
                    Single.just(false)
                }
            }
            .flatMap { hasChangedAccount ->
                sessionService.getAccessToken(false)
                    .flatMap {
                        // the link's credentials sign the user in
                        sessionService.authenticateUser(UserCredentials(gmt, emailHashed))
                    }
                    .flatMap {
                        // The app-load manager is fetched again after authentication, taking its
                        // first emission, so the holder carries data fetched after the sign-in.
                        appDataService.getAppLoadManager(false, false)
                            .first()
                            .toSingle()
                    }
                    .flatMap { appLoadManager ->
                        rx.Single.just(
                            AutoLogInHolder(
                                appLoadManager = appLoadManager,
                                hasChangedAccount = hasChangedAccount
                            )
                        )
                    }
                    .toV2()
            }
    }

    private fun onError(
        e: Throwable,
        promoKey: String,
        isAutoLoginRequired: Boolean
    ): Single<OnPromoLinkDetectedUseCase.PromoDeepLinkResult> {
        // Only RxInvalidAuthentication is reported as an auto-login failure, tagged with the fixed
        // "Source" label and the promo key. A failure of that logging is swallowed, so the failed
        // result is still emitted.
        val trackFailureCompletable: Completable = when (e) {
            is RxInvalidAuthentication -> logService.onAutoLoginFail(
                "Source",
                promoKey
            )
                .onErrorComplete { true }
                .toV2()
            else -> Completable.complete()
        }

        // The failed result never carries a holder and never asks for an account change, even when
        // autoLogIn had already logged the previous user out.
        return trackFailureCompletable.andThen(
            Single.just(
                OnPromoLinkDetectedUseCase.PromoDeepLinkResult(
                    isSuccessful = false,
                    isChangeAccountRequired = false,
                    isAutoLoginRequired = isAutoLoginRequired,
                    holder = null,
                    throwable = e
                )
            )
        )
    }

    /** Utility for tracking deeplink **/
    private fun trackPromoLaunched(promoKey: String, userType: UserTypePermission): Completable {
        // The attribution media source and campaign default to empty strings when unset. A
        // tracking error is swallowed, so tracking cannot fail the promo flow.
        return logService.onPromoSystemLaunch(
            promoKey,
            appPref.afMediaSource ?: "",
            appPref.afCampaign ?: "",
            userType.name
        )
            .onErrorComplete { true }
            .toV2()
    }

    /**
     * Carries the app-load manager from either branch, plus whether a previous non-guest account
     * was logged out. execute copies that flag into isChangeAccountRequired.
     */
    data class AutoLogInHolder(
        val appLoadManager: AppLoadManager,
        val hasChangedAccount: Boolean
    )
}
