/*
 * Declares the analytics contract. Nearly every method builds one event from its arguments and
 * returns an RxJava 1 Completable, so nothing is logged until a caller subscribes. The exceptions
 * are getAAID and refreshLeanPlumVariables, which emit values, and logSweepMileStone and
 * logSweepCompleted, which return nothing. The events fall into groups by feature: ads,
 * auto-login, promo launches, rewarded videos, slots games and tournaments, the content walls and
 * deep links. Many take the user's registration level, either as a UserTypePermission or as a
 * plain regLevel string.
 */
package pch.apps.pchslots.mvp.model.services.log

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.persistence.dao.content_path_data.model.PropertyWrapper
import rx.Completable
import rx.Observable

/**
 * Analytics events of the game (fire and forget: each returns a Completable that logs when
 * subscribed).
 */
interface LogService {
    /**
     * Emits the advertising id as a String instead of completing; it is one of only two members
     * here that yield data.
     */
    fun getAAID(): Observable<String>
    /**
     * This is set-up rather than an event, but as a Completable it still does its work only when
     * subscribed, like trackAppsFlyer at the end.
     */
    fun initAppsFlyerEngine(): Completable
    fun onAdPreferenceClicked(): Completable
    fun onAllSweepsComplete(regLevel: String): Completable
    /**
     * The AppNexus calls share one shape: an action name, the placement id and the user's level.
     * The tap event names its first argument action, the interstitial ones actionName.
     */
    fun onAppNexusAdTapped(action: String, placementId: String, userType: UserTypePermission): Completable
    fun onAppNexusInterstitialComplete(actionName: String, placementId: String, userType: UserTypePermission): Completable
    fun onAppNexusInterstitialError(actionName: String, placementId: String, userType: UserTypePermission): Completable
    fun onAppNexusInterstitialFailOver(actionName: String, placementId: String, userType: UserTypePermission): Completable
    fun onAppNexusInterstitialStart(actionName: String, placementId: String, userType: UserTypePermission): Completable
    /**
     * Reports a failed auto-login as one non-null key/value pair, while the success event takes
     * only a nullable source.
     */
    fun onAutoLoginFail(key: String, value: String): Completable
    fun onAutoLoginSuccess(source: String?): Completable
    fun onCarouselMissionStartedDeepLink(contentPath: String, missionNum: Int): Completable
    /**
     * The catch-all events take at most a user type or a simple count. onCatchAllSweeps passes its
     * counter and regLevel as strings, and onCatchAllWinCash passes the amount as an Int.
     */
    fun onCatchAllAdUnitDisplayed(userType: UserTypePermission): Completable
    fun onCatchAllBonusComplete(): Completable
    fun onCatchAllGamePlay(): Completable
    fun onCatchAllInstantWinPlays(): Completable
    fun onCatchAllScratchOffPlay(): Completable
    fun onCatchAllSweeps(eventName: String, pathName: String, counter: String, regLevel: String): Completable
    fun onCatchAllWinCash(amount: Int): Completable
    fun onErrorCritical(error: String): Completable
    /**
     * The day-zero events (first mission, third card, tournament) carry only a mission name or
     * nothing.
     */
    fun onFirstMissionCompletionOnDayZero(missionName: String): Completable
    fun onFullRegUserDetected(gmtPlain: String): Completable
    /**
     * The generic pop-up trio is keyed by the pop-up's name; only the click event adds the button
     * label.
     */
    fun onGenericPopUpButtonClicked(name: String, buttonLabel: String): Completable
    fun onGenericPopUpClosed(name: String): Completable
    fun onGenericPopUpDisplayed(name: String): Completable
    /**
     * Takes the tapped title's action path together with its position as an Int.
     */
    fun onHUBTitleTapped(actionPath: String, position: Int): Completable
    fun onHamburgerMenuItemClick(buttonLabel: String): Completable
    fun onHubLoaded(userType: UserTypePermission): Completable
    fun onInstantWinTileDeepLink(actionPath: String): Completable
    /**
     * Each wall (instant win, scratch, sweeps, VIP, VIP elite) has the same trio: title start by
     * name, title complete by name and length, and all complete by length alone.
     */
    fun onInstantWinWallAllComplete(length: Int): Completable
    fun onInstantWinWallTitleComplete(name: String, length: Int): Completable
    fun onInstantWinWallTitleStart(name: String): Completable
    /**
     * The slots round number travels as a String here, while onSlotsGameStart takes its game
     * number as an Int.
     */
    fun onMoreSweepsTap(slotsRoundNumber: String, regLevel: String): Completable
    fun onPopupSweepEvent(event: String, pathName: String, slotsRoundNumber: String, regLevel: String): Completable
    /**
     * The three promo events share promoKey, mediaSource, campaign and userState in that order;
     * the failure event puts the error text first.
     */
    fun onPromoSystemLaunch(promoKey: String, mediaSource: String, campaign: String, userState: String): Completable
    fun onPromoSystemLaunchFail(error: String, promoKey: String, mediaSource: String, campaign: String, userState: String): Completable
    fun onPromoSystemLaunchSuccess(promoKey: String, mediaSource: String, campaign: String, userState: String): Completable
    /**
     * actionPath is nullable, so a registration event may be logged without a path.
     */
    fun onRegistrationEvent(registrationEvent: String, actionPath: String?): Completable
    /**
     * The rewarded-video events take the path name and the user level; only the not-offered event
     * adds a reason.
     */
    fun onRewardedVideoAccept(pathName: String, userType: UserTypePermission): Completable
    fun onRewardedVideoDecline(pathName: String, userType: UserTypePermission): Completable
    fun onRewardedVideoModalServe(pathName: String, userType: UserTypePermission): Completable
    fun onRewardedVideoNotOffered(pathName: String, reason: String, userType: UserTypePermission): Completable
    fun onScratchCardTileDeepLink(actionPath: String): Completable
    fun onScratchWallAllComplete(length: Int): Completable
    fun onScratchWallTitleComplete(name: String, length: Int): Completable
    fun onScratchWallTitleStart(name: String): Completable
    fun onSignOutClick(): Completable
    fun onSlotAutoSpinActivated(): Completable
    fun onSlotAutoSpinDeactivated(): Completable
    /**
     * The entry event counts games and the tokens event counts tokens, both as Int.
     */
    fun onSlotTokenSweepsEntryEarned(games: Int): Completable
    fun onSlotTokenSweepsTokensEarned(tokens: Int): Completable
    /**
     * Game and tournament completions take number, score and tokens as Ints; the matching starts
     * take only the number.
     */
    fun onSlotsGameComplete(gameNumber: Int, score: Int, tokens: Int): Completable
    fun onSlotsGameStart(gameNumber: Int): Completable
    fun onSlotsInstantWin(cashReward: Int): Completable
    fun onSlotsTournamentComplete(tournamentNumber: Int, score: Int, tokens: Int): Completable
    fun onSlotsTournamentCompleteOnDay0(): Completable
    fun onSlotsTournamentStart(tournamentNumber: Int): Completable
    fun onSubScreenDeepLink(actionPath: String): Completable
    fun onSweepWallAllComplete(length: Int): Completable
    fun onSweepWallTitleComplete(name: String, length: Int): Completable
    fun onSweepWallTitleStart(name: String): Completable
    fun onSweepsTileDeepLink(actionPath: String): Completable
    fun onTRUSTeLoading(): Completable
    fun onThirdCardCompletionOnDayZero(): Completable
    fun onThreeSweepsCompleted(): Completable
    /**
     * Unlike the slots events, the token game wall takes the score as a String and the tokens as a
     * Long.
     */
    fun onTokenGameWallGameCompleted(currentGameName: String, score: String, tokens: Long): Completable
    fun onTokenGameWallGameStart(currentGameName: String): Completable
    /**
     * Takes a NavIcon, whose iconName is the text the event reports.
     */
    fun onTopHeaderTapped(icon: AnalyticsConstants.Navigation.NavIcon): Completable
    fun onUpgradeSilverLaunch(): Completable
    fun onUpgradeSilverSuccess(): Completable
    /**
     * Pairs the loaded level with the user's gmt string.
     */
    fun onUserTypeLoaded(userType: UserTypePermission, userGmt: String): Completable
    fun onVipEliteTileDeepLink(actionPath: String): Completable
    fun onVipEliteWallAllComplete(length: Int): Completable
    fun onVipEliteWallTitleComplete(name: String, length: Int): Completable
    fun onVipEliteWallTitleStart(name: String): Completable
    fun onVipTileDeepLink(actionPath: String): Completable
    fun onVipWallAllComplete(length: Int): Completable
    fun onVipWallTitleComplete(name: String, length: Int): Completable
    fun onVipWallTitleStart(name: String): Completable
    /**
     * The wall sweep event takes no round number, unlike onPopupSweepEvent.
     */
    fun onWallSweepEvent(event: String, pathName: String, regLevel: String): Completable
    /**
     * Emits a Boolean instead of completing; the Long delay matches the type of
     * AppDataService.leanPlumVariableRefreshTimeOut.
     */
    fun refreshLeanPlumVariables(leanPlumDelay: Long): Observable<Boolean>
    fun trackAppsFlyer(): Completable

    /** Logs (at once) a sweepstakes milestone from the count of completed sweepstakes paths. */
    fun logSweepMileStone(completedSweeps: Int)

    /** Logs (at once) a completed sweepstakes path and where it was started from. */
    fun logSweepCompleted(pathName: String, executionOrigin: PropertyWrapper)
}

