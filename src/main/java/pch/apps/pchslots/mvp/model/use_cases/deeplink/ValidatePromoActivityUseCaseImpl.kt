/*
 * Decides whether a deep-linked promo path may open for the current user, and whether it should go
 * to the sweepstakes wall. The public validate waits for the cached user type and the app load
 * manager, then runs the eligibility and redirection checks on them. It logs either a launch
 * success followed by a section event, or a launch failure, and then emits the result. Errors from
 * every log call become completion, so only failures of the two inputs reach the subscriber.
 */
package pch.apps.pchslots.mvp.model.use_cases.deeplink

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers


import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.deeplink.model.ValidatePromoResult
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class ValidatePromoActivityUseCaseImpl(
    private val appPref: AppPref,
    private val appDataService: AppDataService,
    private val sessionService: SessionService,
    private val logService: LogService
) : ValidatePromoActivityUseCase {

    /**
     * Both sources are subscribed on the io scheduler and combined by zip, so nothing is computed
     * until each has emitted once, and an error in either one fails the returned Single.
     */
    override fun validate(contentPath: String, promoKey: String): Single<ValidatePromoResult> {
        val userTypeSingle = RxJavaInterop.toV2Single(sessionService.userTypeCached).subscribeOn(Schedulers.io())
        val appLoadManagerSingle = appDataService
            .getAppLoadManager(false, false).toSingle()

        return Single.zip(
            userTypeSingle,
            RxJavaInterop.toV2Single(appLoadManagerSingle).subscribeOn(Schedulers.io()),
            BiFunction<UserTypePermission, AppLoadManager, SessionHolder> { u, a -> SessionHolder(a, u) }
        ).flatMap { sessionHolder ->
            val isEligible = validate(sessionHolder.userType, sessionHolder.appLoadManager, contentPath)
            // Computed separately from eligibility, so an ineligible path can still report true
            // here.
            val toBeHandledByWall = checkRedirection(sessionHolder.appLoadManager, contentPath)

            (if (isEligible) logPromoSystemLaunchSuccess(promoKey, sessionHolder.userType)
                .andThen(logSectionRedirection(sessionHolder.appLoadManager, contentPath))
            else logPromoSystemLaunchFailure(promoKey, sessionHolder.userType))
                .toSingle { ValidatePromoResult(isEligible, toBeHandledByWall) }
        }
    }

    /**
     * Pairs the two zipped inputs so the flatMap can read both.
     */
    data class SessionHolder(val appLoadManager: AppLoadManager, val userType: UserTypePermission)

    private fun validate(
        userType: UserTypePermission,
        appLoadManager: AppLoadManager,
        contentPath: String
    ): Boolean {
        /**
         * Elvis binds tighter than &&, so this reads true && (eligibility ?: true) && (status ?:
         * true). A path missing from mapContent, or a null mapContent, counts as eligible. A
         * present item needs either no eligibility check or a matching actionDesc, and a _status
         * other than 3.
         */
        return true
                && appLoadManager.mapContent?.get(contentPath)?.let { pathItem ->
            !pathItem.checkEligibility() || pathItem.entryEligibility == userType.actionDesc
        } ?: true
                && appLoadManager.mapContent?.get(contentPath)?.let { pathItem ->
            pathItem._status != 3
        } ?: true
    }

    private fun checkRedirection(appLoadManager: AppLoadManager, contentPath: String): Boolean {
        // Only the first content whose _name equals the path is used. No match gives null, which
        // is unequal to the string and yields false.
        val type = appLoadManager.contentList?.firstOrNull { content ->
            content._name == contentPath
        }?._pch_app_content_path_type
        return type == "Sweepstakes"
    }

    /**
     * SCLITE and SC both log a scratch card tile. Unknown screen names log nothing, and errors
     * from any call complete instead.
     */
    private fun getTileLog(screenName: String, contentPath: String): Completable =
        when (screenName) {
            "SCLITE" -> RxJavaInterop.toV2Completable(logService.onScratchCardTileDeepLink(contentPath))
            "SWEEPS" -> RxJavaInterop.toV2Completable(logService.onSweepsTileDeepLink(contentPath))
            "VIP_ELITE" -> RxJavaInterop.toV2Completable(logService.onVipEliteTileDeepLink(contentPath))
            "IW" -> RxJavaInterop.toV2Completable(logService.onInstantWinTileDeepLink(contentPath))
            "SC" -> RxJavaInterop.toV2Completable(logService.onScratchCardTileDeepLink(contentPath))
            "VIP" -> RxJavaInterop.toV2Completable(logService.onVipTileDeepLink(contentPath))
            else -> Completable.complete()
        }.onErrorComplete()

    /**
     * Null attribution values from AppPref are sent as empty strings, and errors from the log call
     * are swallowed before conversion.
     */
    private fun logPromoSystemLaunchSuccess(
        keyword: String,
        userType: UserTypePermission
    ): Completable = RxJavaInterop.toV2Completable(
        logService.onPromoSystemLaunchSuccess(
            keyword,
            appPref.afMediaSource ?: "",
            appPref.afCampaign ?: "",
            userType.name
        ).onErrorComplete { true }
    )

    private fun logPromoSystemLaunchFailure(
        keyword: String,
        userType: UserTypePermission
    ): Completable = RxJavaInterop.toV2Completable(
        logService.onPromoSystemLaunchFail(
            "User not eligible for path",
            keyword,
            appPref.afMediaSource ?: "",
            appPref.afCampaign ?: "",
            userType.name
        ).onErrorComplete { true }
    )

    private fun logSectionRedirection(
        appLoadManager: AppLoadManager,
        contentPath: String
    ): Completable {
        val screens = appLoadManager.screensMap
        var logSectionRedirection: Completable = Completable.complete()
        // For example, PATH_SUBSCREEN_X looks up key X. If that key exists, only the sub-screen
        // event is logged and the tile scan is skipped.
        if (contentPath.startsWith(SUB_SCREEN_PREFIX) && screens != null) {
            val check = contentPath.substring(SUB_SCREEN_PREFIX.length)
            if (screens.containsKey(check)) {
                return RxJavaInterop.toV2Completable(
                    logService.onSubScreenDeepLink(contentPath)
                        .onErrorComplete { true }
                )
            }
        }
        // Each item whose _actionPath matches overwrites the earlier choice, so only the last
        // matching screen in iteration order gets its tile logged. No match leaves an already
        // completed Completable.
        for (screen in screens?.values.orEmpty()) {
            if (screen._content != null && screen._content._items != null) {
                for (pathItem in screen._content._items) {
                    if (pathItem._actionPath == contentPath) {
                        logSectionRedirection = getTileLog(screen._name, contentPath)
                    }
                }
            }
        }
        return logSectionRedirection
    }

    companion object {
        const val SUB_SCREEN_PREFIX = "PATH_SUBSCREEN_"
    }

}
