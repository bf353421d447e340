/*
 * Turns app and ad events into named analytics events with parameter maps, and sends every one of
 * them through the analytics engine given to the constructor. Nearly every public method wraps its
 * logging in an RxJava Completable, so nothing is recorded until the caller subscribes, and each
 * new subscription records it again. Two methods keep state across launches in app preferences as
 * Gson JSON: a per-day set of user ids for onUserTypeLoaded, and a list of full-registration ids
 * for onFullRegUserDetected that only grows. A few methods hand back the engine's own Observables,
 * and the two sweep log methods at the end record at once, without a Completable.
 */
package pch.apps.pchslots.mvp.model.services.log

import pch.apps.pchslots.persistence.dao.content_path_data.model.PropertyWrapper
import android.text.format.DateUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pch.apps.pchslots.mvp.model.services.analytics.AnalyticsManagerEngine
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.services.log.model.TodaysUsers
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import rx.Completable
import rx.Observable
import timber.log.Timber
import java.util.Calendar

/**
 * Holds no state of its own: the engine sends the events, the preferences store the JSON lists,
 * and the Gson instance converts them both ways.
 */
class LogServiceImpl(private val mAnalyticsManager: AnalyticsManagerEngine, private val preferences: AppPref, private val gson: Gson) : LogService {

    /**
     * Returns the engine's Observable unchanged, so its threading and any caching are whatever the
     * engine provides.
     */
    override fun getAAID(): Observable<String> {
        return mAnalyticsManager.getAAId()
    }

    // Remembers the user for the current day; true only on the user's first call of the day
    private fun isUserFirstTimeToday(userGmt: String): Boolean {
        // When the preference is null the let block is skipped. A parse that yields null also ends
        // in a fresh TodaysUsers, so the code below always has an object to work on.
        var todaysUsers = preferences.todaysUsers?.let {
            gson.fromJson<TodaysUsers>(it, object : TypeToken<TodaysUsers>() {}.type)
        } ?: TodaysUsers()

        // DateUtils.isToday checks the stored timestamp against the current day in the device's
        // time zone, so the set starts over at local midnight. Example: stored users [A, B] dated
        // yesterday; a call with B rebuilds the set as [B], stamps it with the current time, saves
        // it and returns true.
        return if (!DateUtils.isToday(todaysUsers.date)) {
            todaysUsers.date = Calendar.getInstance().timeInMillis
            todaysUsers.users.clear()
            todaysUsers.users.add(userGmt)

            // The whole object is written back as JSON. Later calls read only the preference, not
            // this local copy, so without the write the reset would be lost.
            preferences.todaysUsers = gson.toJson(todaysUsers)
            true
        } else {
            // Same day: an unseen id is appended and saved, so [B] plus C gives [B, C] and true. A
            // repeated id leaves the preference untouched and returns false.
            return if (!todaysUsers.users.contains(userGmt)) {
                todaysUsers.users.add(userGmt)
                preferences.todaysUsers = gson.toJson(todaysUsers)
                true
            } else false
        }
    }

    /**
     * Logs one ad monetization as three events: AppsFlyer revenue, placement details for LeanPlum,
     * and a catch-all summary. Because cpmValue is reassigned, the second and third events carry
     * the LeanPlum CPM, not the AppsFlyer one.
     */
    private fun monetizationEvents(placementId: String,
                                   userType: UserTypePermission,
                                   cpms: AnalyticsManagerEngine.CPMS,
                                   eventName: String) {

        // The engine picks the CPM for the given ad source and tracker. The AppsFlyer value goes
        // under af_revenue, with isVital false and isVitalMetric true.
        var cpmValue = mAnalyticsManager.getCPMValue(cpms, AnalyticsManagerEngine.MONETIZATION_TRACKERS.APPSFLYER)
        mAnalyticsManager.logEvent(eventName, hashMapOf("af_revenue" to cpmValue), isVital = false, isVitalMetric = true)

        cpmValue = mAnalyticsManager.getCPMValue(cpms, AnalyticsManagerEngine.MONETIZATION_TRACKERS.LEANPLUM)
        mAnalyticsManager.logEvent(eventName, hashMapOf(
                "PlacementID" to placementId,
                "RegLevel" to userType.toString(),
                "Tier" to cpmValue))

        // The as Double cast holds only when getCPMValue returns a Double for LeanPlum; for any
        // other runtime type it throws ClassCastException.
        mAnalyticsManager.logEvent("CatchAll_Monetized", cpmValue as Double, params = hashMapOf("event_type" to eventName))
    }

    /**
     * Called from inside onAppNexusAdTapped's action, so it runs only when that Completable is
     * subscribed, and right after the AppNexus event.
     */
    private fun onAdTapped() {
        mAnalyticsManager.logEvent("CatchAll_AdUnitEngaged")
    }

    /**
     * The engine is set up only on subscription, and subscribing twice calls initAppsFlyerEngine
     * twice.
     */
    override fun initAppsFlyerEngine(): Completable {
        return Completable.fromAction {
            mAnalyticsManager.initAppsFlyerEngine()
        }
    }

    override fun onAdPreferenceClicked(): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("hamburger_menu ad preferences")
        }
    }

    override fun onAllSweepsComplete(regLevel: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("Sweeps_AllComplete", hashMapOf("RegLevel" to regLevel))
        }
    }

    /**
     * One tap yields two events in order: first AppNexus_Ad_Engage with action, placement and
     * level, then the catch-all engagement event.
     */
    override fun onAppNexusAdTapped(action: String, placementId: String, userType: UserTypePermission): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("AppNexus_Ad_Engage", hashMapOf(
                    "ActionName" to action,
                    "PlacementID" to placementId,
                    "RegLevel" to userType.toString()
            ))
            onAdTapped()
        }
    }

    /**
     * One completion produces three records. Two share the name AppNexus_Interstitial_Complete,
     * one with the placement details and one with the revenue, and the third is the catch-all
     * monetization event.
     */
    override fun onAppNexusInterstitialComplete(actionName: String, placementId: String, userType: UserTypePermission): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("AppNexus_Interstitial_Complete", hashMapOf(
                    "ActionName" to actionName,
                    "PlacementID" to placementId,
                    "RegLevel" to userType.toString()
            ))

            // This second event reuses the name but carries only the AppsFlyer revenue for
            // APPNEXUS, and of the two it is the only one with isVitalMetric set.
            mAnalyticsManager.logEvent("AppNexus_Interstitial_Complete", hashMapOf(
                    "af_revenue" to mAnalyticsManager.getCPMValue(AnalyticsManagerEngine.CPMS.APPNEXUS, AnalyticsManagerEngine.MONETIZATION_TRACKERS.APPSFLYER)),
                    isVital = false, isVitalMetric = true)

            // As in monetizationEvents, the catch-all value is the LeanPlum CPM cast to Double, so
            // it needs a Double at runtime. The interstitial event name is passed as event_type.
            mAnalyticsManager.logEvent("CatchAll_Monetized", mAnalyticsManager.getCPMValue(AnalyticsManagerEngine.CPMS.APPNEXUS, AnalyticsManagerEngine.MONETIZATION_TRACKERS.LEANPLUM) as Double, params = hashMapOf("event_type" to "AppNexus_Interstitial_Complete"))
        }
    }

    /**
     * The error, fail-over and start methods that follow send the same three parameters and differ
     * only in the event name.
     */
    override fun onAppNexusInterstitialError(actionName: String, placementId: String, userType: UserTypePermission): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("AppNexus_Interstitial_Error", hashMapOf(
                    "ActionName" to actionName,
                    "PlacementID" to placementId,
                    "RegLevel" to userType.toString()))
        }
    }

    override fun onAppNexusInterstitialFailOver(actionName: String, placementId: String, userType: UserTypePermission): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("AppNexus_Interstitial_Failover", hashMapOf(
                    "ActionName" to actionName,
                    "PlacementID" to placementId,
                    "RegLevel" to userType.toString()))
        }
    }

    override fun onAppNexusInterstitialStart(actionName: String, placementId: String, userType: UserTypePermission): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("AppNexus_Interstitial_Start", hashMapOf(
                    "ActionName" to actionName,
                    "PlacementID" to placementId,
                    "RegLevel" to userType.toString()))
        }
    }

    /**
     * The caller chooses the key of the single parameter as well as its value, so the parameter
     * name of this event depends on the call site.
     */
    override fun onAutoLoginFail(key: String, value: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("AutoLogin_Fail", hashMapOf(key to value))
        }
    }

    /**
     * A null source logs the event with no parameter map at all, rather than with a null Source
     * value.
     */
    override fun onAutoLoginSuccess(source: String?): Completable {
        return Completable.fromAction {
            if (source != null) mAnalyticsManager.logEvent("AutoLogin_Success", hashMapOf("Source" to source)) else mAnalyticsManager.logEvent("AutoLogin_Success")
        }
    }

    /**
     * The mission number replaces the % in the name, so missionNum 2 gives
     * CarouselCard_Mission2_Start. Source is always deeplink here.
     */
    override fun onCarouselMissionStartedDeepLink(contentPath: String, missionNum: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("CarouselCard_Mission%_Start".replace("%", missionNum.toString()), hashMapOf(
                    "Name" to contentPath,
                    "Source" to "deeplink"))
        }
    }

    /**
     * Passes isVitalMetric true and leaves isVital to the engine's default.
     */
    override fun onCatchAllAdUnitDisplayed(userType: UserTypePermission): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("CatchAll_AdUnitDisplayed", hashMapOf("RegLevel" to userType.toString()), isVitalMetric = true)
        }
    }

    override fun onCatchAllBonusComplete(): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("CatchAll_BonusComplete")
        }
    }

    /**
     * With fromCallable, the value returned by logEvent is the callable's result, which a
     * Completable throws away. Timing and error delivery are the same as with fromAction.
     */
    override fun onCatchAllGamePlay(): Completable {
        return Completable.fromCallable {
            mAnalyticsManager.logEvent("CatchAll_GamePlay")
        }
    }

    override fun onCatchAllInstantWinPlays(): Completable {
        return Completable.fromCallable {
            mAnalyticsManager.logEvent("CatchAll_InstantWinPlays")
        }
    }

    override fun onCatchAllScratchOffPlay(): Completable {
        return Completable.fromCallable {
            mAnalyticsManager.logEvent("CatchAll_ScratchOffPlays")
        }
    }

    /**
     * The event name comes from the caller, and Count is sent as a String, not a number.
     */
    override fun onCatchAllSweeps(eventName: String, pathName: String, counter: String, regLevel: String): Completable {
        return Completable.fromCallable {
            mAnalyticsManager.logEvent(eventName, hashMapOf(
                    "Name" to pathName,
                    "Count" to counter,
                    "RegLevel" to regLevel))
        }
    }

    /**
     * Amount stays an Int in the map, while the counts in the sweeps events are Strings.
     */
    override fun onCatchAllWinCash(amount: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("CatchAll_WinCash", hashMapOf("Amount" to amount))
        }
    }

    override fun onErrorCritical(error: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("Critical_Error", hashMapOf("Error" to error))
        }
    }

    /**
     * Only this method and onThirdCardCompletionOnDayZero pass true for both isVital and
     * isVitalMetric.
     */
    override fun onFirstMissionCompletionOnDayZero(missionName: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("MissionComplete_Day0", hashMapOf("MissionName" to missionName), isVital = true, isVitalMetric = true)
        }
    }

    /**
     * Fires once per id across launches. The stored id list is loaded, the event fires only if
     * this id is absent, and then the id is appended and saved. Nothing here ever removes an id.
     */
    override fun onFullRegUserDetected(gmtPlain: String): Completable {
        return Completable.fromAction {
            val listType = object : TypeToken<MutableList<String>>() {}.type
            // A null preference makes Gson return null, and the elvis then starts from an empty
            // list.
            val memberList = gson.fromJson<MutableList<String>>(preferences.usersFirstTimeReg, listType)
                    ?: mutableListOf()

            // Example: with [A] stored, a call with B logs FirstTimeUser_FullReg and saves [A, B];
            // a second call with B logs nothing and writes nothing.
            if (!memberList.contains(gmtPlain)) {
                mAnalyticsManager.logEvent("FirstTimeUser_FullReg")
                memberList.add(gmtPlain)

                preferences.usersFirstTimeReg = gson.toJson(memberList)
            }
        }
    }

    override fun onGenericPopUpButtonClicked(name: String, buttonLabel: String): Completable {
        return Completable.fromCallable {
            mAnalyticsManager.logEvent("Popup_ButtonTap", hashMapOf(
                    "Name" to name,
                    "ButtonLabel" to buttonLabel))
        }
    }

    override fun onGenericPopUpClosed(name: String): Completable {
        return Completable.fromCallable {
            mAnalyticsManager.logEvent("Popup_Close", hashMapOf("Name" to name))
        }
    }

    override fun onGenericPopUpDisplayed(name: String): Completable {
        return Completable.fromCallable {
            mAnalyticsManager.logEvent("Popup_Displayed", hashMapOf("Name" to name))
        }
    }

    /**
     * Position is sent as the Int the caller supplies, next to the tile's action path under Name.
     */
    override fun onHUBTitleTapped(actionPath: String, position: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("HubTile_Tap", hashMapOf(
                    "Name" to actionPath,
                    "Position" to position))
        }
    }

    override fun onHamburgerMenuItemClick(buttonLabel: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("Hub_HamburgerMenu_Tap", hashMapOf(
                    "Name" to buttonLabel))
        }
    }

    override fun onHubLoaded(userType: UserTypePermission): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("Hub_Load", hashMapOf("RegLevel" to userType.toString()))
        }
    }

    /**
     * Uses the same event name as onInstantWinWallTitleStart; only the added Source deeplink marks
     * a deep-link start. The scratch, sweeps, VIP and VIP elite walls below pair their methods the
     * same way.
     */
    override fun onInstantWinTileDeepLink(actionPath: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("InstantWinWall_TileStart", hashMapOf(
                    "Name" to actionPath,
                    "Source" to "deeplink"))
        }
    }

    override fun onInstantWinWallAllComplete(length: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("InstantWinWall_AllComplete", hashMapOf("Length" to length))
        }
    }

    override fun onInstantWinWallTitleComplete(name: String, length: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("InstantWinWall_TileComplete", hashMapOf(
                    "Name" to name,
                    "Length" to length))
        }
    }

    override fun onInstantWinWallTitleStart(name: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("InstantWinWall_TileStart", hashMapOf("Name" to name))
        }
    }

    /**
     * The slots round number is sent as a String under the GameNumber key.
     */
    override fun onMoreSweepsTap(slotsRoundNumber: String, regLevel: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("Sweeps_More_Tap", hashMapOf(
                    "GameNumber" to slotsRoundNumber,
                    "RegLevel" to regLevel))
        }
    }

    /**
     * Sends the same GameNumber and RegLevel keys as onMoreSweepsTap plus Name, but the caller
     * chooses the event name.
     */
    override fun onPopupSweepEvent(event: String, pathName: String, slotsRoundNumber: String, regLevel: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent(event, hashMapOf(
                    "Name" to pathName,
                    "GameNumber" to slotsRoundNumber,
                    "RegLevel" to regLevel))
        }
    }

    /**
     * The launch, fail and success events share these four hyphenated keys, and the fail event
     * adds Error in front of them.
     */
    override fun onPromoSystemLaunch(promoKey: String, mediaSource: String, campaign: String, userState: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("Promo_Launch", hashMapOf(
                    "Promo-Key" to promoKey,
                    "Media-Source" to mediaSource,
                    "Campaign" to campaign,
                    "User-State" to userState))
        }
    }

    override fun onPromoSystemLaunchFail(error: String, promoKey: String, mediaSource: String, campaign: String, userState: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("Promo_Fail", hashMapOf(
                    "Error" to error,
                    "Promo-Key" to promoKey,
                    "Media-Source" to mediaSource,
                    "Campaign" to campaign,
                    "User-State" to userState))
        }
    }

    override fun onPromoSystemLaunchSuccess(promoKey: String, mediaSource: String, campaign: String, userState: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("Promo_Success", hashMapOf(
                    "Promo-Key" to promoKey,
                    "Media-Source" to mediaSource,
                    "Campaign" to campaign,
                    "User-State" to userState))
        }
    }

    override fun onRegistrationEvent(registrationEvent: String, actionPath: String?): Completable {
        return Completable.fromAction {
            // Exact string match, so "FullReg_Complete" gives true and "FullReg_Start" gives
            // false. The result is passed as isVitalMetric, not as isVital.
            val isVital = registrationEvent == "FullReg_Complete" || registrationEvent == "MiniRegPlus_Complete"

            // A null actionPath sends a null parameter map rather than an empty one.
            mAnalyticsManager.logEvent(registrationEvent, actionPath?.let { hashMapOf("Name" to it) }, isVitalMetric = isVital)
        }
    }

    /**
     * All four rewarded-video events send PathName and RegLevel, and only the not-offered event
     * adds Reason.
     */
    override fun onRewardedVideoAccept(pathName: String, userType: UserTypePermission): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("REWARDEDVID_ACCEPT", hashMapOf(
                    "PathName" to pathName,
                    "RegLevel" to userType.toString()))
        }
    }

    override fun onRewardedVideoDecline(pathName: String, userType: UserTypePermission): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("REWARDEDVID_DECLINE", hashMapOf(
                    "PathName" to pathName,
                    "RegLevel" to userType.toString()))
        }
    }

    override fun onRewardedVideoModalServe(pathName: String, userType: UserTypePermission): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("REWARDEDVID_MODALSERVE", hashMapOf(
                    "PathName" to pathName,
                    "RegLevel" to userType.toString()))
        }
    }

    override fun onRewardedVideoNotOffered(pathName: String, reason: String, userType: UserTypePermission): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("REWARDEDVID_NOTOFFERED", hashMapOf(
                    "PathName" to pathName,
                    "Reason" to reason, "RegLevel" to userType.toString()))
        }
    }

    override fun onScratchCardTileDeepLink(actionPath: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("ScratchWall_TileStart", hashMapOf(
                    "Name" to actionPath,
                    "Source" to "deeplink"))
        }
    }

    override fun onScratchWallAllComplete(length: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("ScratchWall_AllComplete", hashMapOf("Length" to length))
        }
    }

    override fun onScratchWallTitleComplete(name: String, length: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("ScratchWall_TileComplete", hashMapOf(
                    "Name" to name,
                    "Length" to length))
        }
    }

    override fun onScratchWallTitleStart(name: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("ScratchWall_TileStart", hashMapOf("Name" to name))
        }
    }

    /**
     * Logged under the hamburger menu tap event with the fixed Name "Sign Out", so it is counted
     * together with onHamburgerMenuItemClick taps.
     */
    override fun onSignOutClick(): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("Hub_HamburgerMenu_Tap", hashMapOf("Name" to "Sign Out"))
        }
    }

    override fun onSlotAutoSpinActivated(): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("SLOTS_AUTOSPIN_ACTIVATE")
        }
    }

    override fun onSlotAutoSpinDeactivated(): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("SLOTS_AUTOSPIN_DEACTIVATE")
        }
    }

    /**
     * The Games key holds whatever count the caller passes. The token event below uses TotalTokens
     * in the same way.
     */
    override fun onSlotTokenSweepsEntryEarned(games: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("SLOTS_TOKENSWEEPS_ENTRYEARNED", hashMapOf("Games" to games))
        }
    }

    override fun onSlotTokenSweepsTokensEarned(tokens: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("SLOTS_TOKENSWEEPS_TOKENSEARNED", hashMapOf("TotalTokens" to tokens))
        }
    }

    /**
     * All three values stay Ints. The tournament completion below has the same shape under
     * Tournament keys.
     */
    override fun onSlotsGameComplete(gameNumber: Int, score: Int, tokens: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("SLOTS_GAME_COMPLETE", hashMapOf(
                    "GameNumber" to gameNumber,
                    "GameScore" to score,
                    "GameTokens" to tokens))
        }
    }

    override fun onSlotsGameStart(gameNumber: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("SLOTS_GAME_START", hashMapOf("GameNumber" to gameNumber))
        }
    }

    override fun onSlotsInstantWin(cashReward: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("SLOTS_INSTANT_WIN", hashMapOf("Value" to cashReward))
        }
    }

    override fun onSlotsTournamentComplete(tournamentNumber: Int, score: Int, tokens: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("SLOTS_TOURNAMENT_COMPLETE", hashMapOf(
                    "TournamentNumber" to tournamentNumber,
                    "TournamentScore" to score,
                    "TournamentTokens" to tokens))
        }
    }

    override fun onSlotsTournamentCompleteOnDay0(): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("TournamentComplete_Day0")
        }
    }

    override fun onSlotsTournamentStart(tournamentNumber: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("SLOTS_TOURNAMENT_START", hashMapOf("TournamentNumber" to tournamentNumber))
        }
    }

    /**
     * Reuses HubTile_Tap from onHUBTitleTapped, but sends Source deeplink where that method sends
     * Position.
     */
    override fun onSubScreenDeepLink(actionPath: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("HubTile_Tap",
                    hashMapOf("Name" to actionPath, "Source" to "deeplink"))
        }
    }

    /**
     * Sweeps wall events use the SweepsWall_ prefix, unlike the Sweeps_ events logged for
     * sweepstakes elsewhere in this class.
     */
    override fun onSweepWallAllComplete(length: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("SweepsWall_AllComplete", hashMapOf("Length" to length))
        }
    }

    override fun onSweepWallTitleComplete(name: String, length: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("SweepsWall_TileComplete", hashMapOf(
                    "Name" to name,
                    "Length" to length))
        }
    }

    override fun onSweepWallTitleStart(name: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("SweepsWall_TileStart", hashMapOf("Name" to name))
        }
    }

    override fun onSweepsTileDeepLink(actionPath: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("SweepsWall_TileStart", hashMapOf(
                    "Name" to actionPath,
                    "Source" to "deeplink"))
        }
    }

    override fun onTRUSTeLoading(): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("TRUSTe_Initialize")
        }
    }

    override fun onThirdCardCompletionOnDayZero(): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("3CardCompletes_Day0", isVital = true, isVitalMetric = true)
        }
    }

    /**
     * Logs the same event name as logSweepMileStone, but only on subscription and with no check on
     * the count.
     */
    override fun onThreeSweepsCompleted(): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("3SweepsCompletes_Day0")
        }
    }

    /**
     * Score arrives as a String and tokens as a Long, and they are sent under Score and Token as
     * they are.
     */
    override fun onTokenGameWallGameCompleted(currentGameName: String, score: String, tokens: Long): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("TokenGameWall_GameComplete", hashMapOf(
                    "Name" to currentGameName,
                    "Score" to score,
                    "Token" to tokens))
        }
    }

    override fun onTokenGameWallGameStart(currentGameName: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("TokenGameWall_GameStart", hashMapOf("Name" to currentGameName))
        }
    }

    /**
     * Name comes from the icon's iconName, and as with the other fromCallable methods, the return
     * value of logEvent is dropped.
     */
    override fun onTopHeaderTapped(icon: AnalyticsConstants.Navigation.NavIcon): Completable {
        return Completable.fromCallable {
            mAnalyticsManager.logEvent("Hub_TopHeader_Tap", hashMapOf("Name" to icon.iconName))
        }
    }

    override fun onUpgradeSilverLaunch(): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("Upgrade_SilverUser_ModalPopup")
        }
    }

    override fun onUpgradeSilverSuccess(): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("Upgrade_SilverUser_Success")
        }
    }

    override fun onUserTypeLoaded(userType: UserTypePermission, userGmt: String): Completable {
        return Completable.fromAction {
            // Each user's type is logged at most once per day
            if (isUserFirstTimeToday(userGmt)) {
                // The day check runs first and records the user even when the type falls to the
                // else branch, so that user's later calls that day log nothing, even with a
                // supported type. Silver and Gold both map to FullReg_User_Load.
                when (userType) {
                    UserTypePermission.GUEST -> mAnalyticsManager.logEvent("Guest_User_Load")
                    UserTypePermission.MINI_REG_PLUS -> mAnalyticsManager.logEvent("MiniRegPlus_User_Load")
                    UserTypePermission.FULL_REG_SILVER, UserTypePermission.FULL_REG_GOLD -> mAnalyticsManager.logEvent("FullReg_User_Load")
                    else -> Timber.d("onUserTypeLoaded unsupported user type %s", userType)
                }
            }
        }
    }

    /**
     * Deep-link start for the VIP elite wall, kept apart from onVipEliteWallTitleStart only by the
     * Source parameter.
     */
    override fun onVipEliteTileDeepLink(actionPath: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("VIPEliteWall_TileStart",
                    hashMapOf("Name" to actionPath, "Source" to "deeplink"))
        }
    }

    override fun onVipEliteWallAllComplete(length: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("VIPEliteWall_AllComplete", hashMapOf("Length" to length))
        }
    }

    override fun onVipEliteWallTitleComplete(name: String, length: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("VIPEliteWall_TileComplete",
                    hashMapOf("Name" to name, "Length" to length))
        }
    }

    override fun onVipEliteWallTitleStart(name: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("VIPEliteWall_TileStart",
                    hashMapOf("Name" to name))
        }
    }

    /**
     * Deep-link start for the VIP wall, kept apart from onVipWallTitleStart only by the Source
     * parameter.
     */
    override fun onVipTileDeepLink(actionPath: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("VIPWall_TileStart",
                    hashMapOf("Name" to actionPath, "Source" to "deeplink"))
        }
    }

    override fun onVipWallAllComplete(length: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("VIPWall_AllComplete", hashMapOf("Length" to length))
        }
    }

    override fun onVipWallTitleComplete(name: String, length: Int): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("VIPWall_TileComplete",
                    hashMapOf("Name" to name, "Length" to length))
        }
    }

    override fun onVipWallTitleStart(name: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent("VIPWall_TileStart",
                    hashMapOf("Name" to name))
        }
    }

    /**
     * The caller chooses the event name. Unlike onPopupSweepEvent, no GameNumber is sent.
     */
    override fun onWallSweepEvent(event: String, pathName: String, regLevel: String): Completable {
        return Completable.fromAction {
            mAnalyticsManager.logEvent(event, hashMapOf(
                    "Name" to pathName,
                    "RegLevel" to regLevel))
        }
    }

    /**
     * Hands the delay to the engine and returns its Observable as it is.
     */
    override fun refreshLeanPlumVariables(leanPlumDelay: Long): Observable<Boolean> {
        return mAnalyticsManager.refreshLeanPlumVariables(leanPlumDelay)
    }

    override fun trackAppsFlyer(): Completable {
        return Completable.fromAction {
            // Sends the engine's email opt-in value as AppsFlyer revenue, with isVital false and
            // isVitalMetric true.
            mAnalyticsManager.logEvent("pchcom_emailoptin", hashMapOf("af_revenue" to mAnalyticsManager.getOptInValue()), isVital = false, isVitalMetric = true)
        }
    }

    // the third completed sweepstakes is the milestone the analytics follow
    override fun logSweepMileStone(completedSweeps: Int) {
        // Fires only on an exact count of 3, so 2 or 4 log nothing. It is not wrapped in a
        // Completable, so it logs as soon as it is called.
        if (completedSweeps == 3) mAnalyticsManager.logEvent("3SweepsCompletes_Day0")
    }

    override fun logSweepCompleted(pathName: String, executionOrigin: PropertyWrapper) {
        // Logs immediately; Origin holds the wrapper's value field.
        mAnalyticsManager.logEvent("Sweeps_Completed", hashMapOf("Name" to pathName, "Origin" to executionOrigin.value))
    }
}
