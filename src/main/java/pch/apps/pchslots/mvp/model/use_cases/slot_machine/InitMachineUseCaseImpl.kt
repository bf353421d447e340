/*
 * Builds everything a slot machine screen needs before play and reports whether the server state
 * agrees with what the device last recorded. A call first loads the app load manager and requires
 * a non-empty access token, then picks an asset bundle URL for the screen size and fetches the
 * bundle, machine config, pay table, user tournament stats and life feed, each on the io
 * scheduler, zipping them into one SlotMachineServicesResult. Today's drawing prize is fetched
 * next, and processAndMergeData turns the combined result into MachineInitData, choosing a
 * GlitchType by round, daily limit, error code and spin checks. A null action skips all services
 * and yields a default result.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.Observable
import io.reactivex.functions.Function9
import io.reactivex.schedulers.Schedulers

import java.util.Collections


import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAccessToken
import pch.apps.pchslots.mvp.model.services.slot_machine.SlotMachinesService
import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableBaseItem
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService
import pch.apps.pchslots.mvp.model.services.tournament.model.UserGameStats
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AnimationType
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.GlitchType
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.MachineInitData
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.PreInitMachineData
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.SlotMachineServicesResult
import pch.apps.pchslots.mvp.model.use_cases.sweep.model.getAvailableSweeps
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.AnimationThresholds
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Content
import pch.apps.pchslots.persistence.dao.slot_machine.model.SlotMachineBundle
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.FramesResponse
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.MachineResponse
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.PayLineDefinition

import timber.log.Timber

/**
 * Holds only the four injected services, so each initSlotMachine call builds its data from fresh
 * service results and no state is shared between calls.
 */
class InitMachineUseCaseImpl(val mSessionService: SessionService,
                             val mSlotMachinesService: SlotMachinesService,
                             val mTournamentService: TournamentService,
                             val mAppDataService: AppDataService) : InitMachineUseCase {

    /**
     * The steps run strictly in order, each inside the previous flatMap: app load manager, access
     * token, the zipped service calls, today's drawing prize, then the merge. An error in any step
     * other than the life feed reaches the subscriber as onError.
     */
    override fun initSlotMachine(action: Action?,
                                 contentPathName: String?,
                                 screenSize: String,
                                 numLifeFeedEntries: Int,
                                 forceLifeFeedUpdate: Boolean,
                                 preInitMachineData: PreInitMachineData): Observable<MachineInitData> {
        // With no action there is nothing to load, so the default result has GlitchType.NONE and
        // empty rules and facts URLs.
        return if (action == null) {
            Observable.just(getDefaultResult(action))
        } else {
            RxJavaInterop.toV2Observable(mAppDataService.getAppLoadManager(false, false))
                    .flatMap { appLoadManager ->
                        RxJavaInterop.toV2Observable(mSessionService.getAccessToken(false)
                                .toObservable())
                                .flatMap { accessToken ->
                                    if (accessToken.isEmpty())
                                        // Thrown inside flatMap, so RxJava delivers it to the
                                        // subscriber as an error instead of continuing to the
                                        // service calls.
                                        throw RxInvalidAccessToken()
                                    val assetUrl1x: String = action.slotAssetsBundleUrl1x
                                    val assetUrl2x: String = action.slotAssetsBundleUrl2x
                                    val assetUrl3x: String = action.slotAssetsBundleUrl3x

                                    // Determine assetBundleUrl
                                    val assetsBundleUrl = getAssetsBundleUrl(screenSize, assetUrl1x,
                                                                             assetUrl2x, assetUrl3x, appLoadManager.baseUrl)
                                    // The bundle name is the last URL path segment up to ".zip",
                                    // for example "base/slots/reels.zip" gives "reels".
                                    val assetsBundleName = getAssetBundleName(assetsBundleUrl)

                                    // Null when the manager has no content map or contentPathName
                                    // is not a key in it.
                                    val content = appLoadManager.mapContent?.get(contentPathName)

                                    // numLifeFeedEntries and forceLifeFeedUpdate reach
                                    // getLifeFeedManager as its shortScreen and isSweepWindow
                                    // arguments, in that order.
                                    processAppLoadManager(appLoadManager, assetsBundleName, assetsBundleUrl, action.reelSpriteConfig,
                                            numLifeFeedEntries, forceLifeFeedUpdate, action, content)
                                            .flatMap { result ->
                                                RxJavaInterop.toV2Observable(mTournamentService.todaySlotTournamentDrawingPrize
                                                        .toObservable())
                                                        .flatMap { todayDefaultDrawingPrize ->
                                                            val machineInitData = processAndMergeData(result, action, preInitMachineData,
                                                                                            appLoadManager.getAvailableSweeps().isNotEmpty(),
                                                                                            todayDefaultDrawingPrize)
                                                            // Whether the manager has any available sweeps
                                                            // becomes the eventuallyForced flag of the result.
                                                            Observable.just(machineInitData)
                                                        }
                                            }
                                }
                    }
        }
    }

    /**
     * Returns a stream that emits the merged result of all services once every source has produced
     * an item.
     */
    private fun processAppLoadManager(manager: AppLoadManager, assetsBundleName: String?, bundlePath: String?,
                                      reelSpriteConfig: FramesResponse, shortScreen: Int, isSweepWindow: Boolean,
                                      refreshAppLoad: Action?, contentPath: Content?): Observable<SlotMachineServicesResult> {

        // Merge results from all services in SlotMachineServiceResult
        val topTokenEntryTokenScore = manager.v26Config!!._general.topTokenEntryTokenScore
        // A configured multiplier of 0 is replaced by 1, so 0 gives 1 and 3 stays 3.
        val tMultiplier = manager.v26Config!!._general.tokenMultiplier
        val tokenMultiplier = if (tMultiplier == 0) 1 else tMultiplier

        // Call all services concurrently and zip results
        val slotMachineBundle = RxJavaInterop.toV2Observable(mSlotMachinesService.getSlotMachineBundle(assetsBundleName!!, bundlePath!!)).subscribeOn(Schedulers.io())
        // The machine config and the pay table are both requested by the action's backend machine
        // id, with 0 when there is no action.
        val machineResponse = RxJavaInterop.toV2Observable(mSlotMachinesService.getSlotMachineConfig(refreshAppLoad?.slotBackendMachineId ?: 0)).subscribeOn(Schedulers.io())
        val payTableResponse = RxJavaInterop.toV2Observable(mSlotMachinesService.getPayTable(refreshAppLoad?.slotBackendMachineId ?: 0)).subscribeOn(Schedulers.io())
        val framesResponse = Observable.just(reelSpriteConfig)
        // Stats are requested with the EMH credentials, the content id (0 when there is no
        // content) and a fixed third argument of 1.
        val userGameStats = RxJavaInterop.toV2Observable(mSessionService.getCredentials(SessionService.CredentialsType.EMH)
                .toObservable()
                .flatMap { userCredentials ->
                    mTournamentService.getUserTournamentStats(userCredentials, contentPath?._id ?: 0, 1)
                }).subscribeOn(Schedulers.io())
        val lifeFeedManagerTemp = Observable.just(contentPath)
        val baseUrl = Observable.just(manager.baseUrl)
        // Only this source is wrapped with an error fallback, so a failing life feed cannot fail
        // the zip, while a failure in any other source does.
        val lifeFeedManager = getLifeFeedManager(shortScreen, isSweepWindow)
        val tokenMul = Observable.just(tokenMultiplier)
        // Zip pairs one item from each of the nine sources and completes with the shortest; since
        // several sources are single-item just() streams, at most one merged result is emitted.
        val result = Observable.zip(slotMachineBundle, machineResponse, payTableResponse, framesResponse, userGameStats,
                                    lifeFeedManagerTemp, baseUrl, lifeFeedManager, tokenMul,
                                    Function9 {slotMachineBundle, machineResponse, payTable, framesResponse, userStats,
                                     auxContent, baseUrl, lifeFeedManager, auxTokenMultiplier ->
                                        mergeSlotMachineServiceResults(slotMachineBundle, machineResponse, payTable,
                                                                       framesResponse, userStats, auxContent,
                                                                       baseUrl, lifeFeedManager, auxTokenMultiplier, topTokenEntryTokenScore)
                                    })
        return result
    }

    /**
     * Any error from the tournament service's life feed is replaced by an empty LifeFeedManager.
     */
    private fun getLifeFeedManager(shortScreen: Int, isSweepWindow: Boolean): Observable<LifeFeedManager> {

        return RxJavaInterop.toV2Observable(this.mTournamentService.getLifeFeed(shortScreen, isSweepWindow))
                .onErrorResumeNext(Observable.just(LifeFeedManager()))
    }

    /**
     * If any of the six required parts is null the empty SlotMachineServicesResult is returned,
     * while a null base URL becomes "" and a null life feed is passed through.
     */
    private fun mergeSlotMachineServiceResults(slotMachineBundle: SlotMachineBundle?, machineResponse: MachineResponse?,
                                               payTableResponse: List<PayTableBaseItem>?, framesResponse: FramesResponse?,
                                               userGameStats: UserGameStats?, contentRes: Content?, baseUrl: String?,
                                               lifeFeed: LifeFeedManager?, tokenMultiplier: Int, topScoreValue: Int = 0): SlotMachineServicesResult {

        if (slotMachineBundle == null || machineResponse == null || payTableResponse == null ||
                framesResponse == null || userGameStats == null || contentRes == null) {
            return SlotMachineServicesResult()
        }
        // Logs the round number from the stats that are about to be merged.
        Timber.d("User stats: %s", userGameStats.roundNumber)
        return SlotMachineServicesResult(slotMachineBundle, machineResponse, payTableResponse,
                framesResponse, userGameStats, contentRes, baseUrl ?: "",
                lifeFeed, tokenMultiplier, topScoreValue)
    }

    /**
     * Each missing threshold counts as 0, and the four entries are sorted ascending by value, so
     * greatJob 10, awesomeWin 50, bigWin 25 and epicWin 100 give GREAT, BIG, AWESOME, EPIC.
     */
    private fun setWinAnimationLimits(content: AnimationThresholds?): List<AnimationType> {

        val winAnimationsList = ArrayList<AnimationType>()
        winAnimationsList.add(AnimationType(AnimationType.AnimationTypes.GREAT, content?.greatJob ?: 0))
        winAnimationsList.add(AnimationType(AnimationType.AnimationTypes.AWESOME, content?.awesomeWin ?: 0))
        winAnimationsList.add(AnimationType(AnimationType.AnimationTypes.BIG, content?.bigWin ?: 0))
        winAnimationsList.add(AnimationType(AnimationType.AnimationTypes.EPIC, content?.epicWin ?: 0))
        // Collections.sort is stable, so animations with equal thresholds keep the order in which
        // they were added.
        if (winAnimationsList.size > 1) {
            // Orders the animations by their threshold
            Collections.sort(winAnimationsList) { first, second -> first.value.compareTo(second.value) }
        }
        return winAnimationsList
    }

    /**
     * Checks run in a fixed order and the first failure returns early: a null result gives
     * GENERIC_ERROR, a round mismatch or reached daily limit gives WRONG_ROUND, a machine or
     * frames error code gives GENERIC_ERROR, and only then is the full data built with the glitch
     * from checkForGlitches.
     */
    private fun processAndMergeData(result: SlotMachineServicesResult?, refreshAppLoad: Action?,
                                    localGlitchData: PreInitMachineData, eventuallyForced: Boolean,
                                    todayDefaultDrawingPrize: Long): MachineInitData {

        if (result == null)
            return MachineInitData(null, null, GlitchType.GENERIC_ERROR, null, null, null, null, false)

        // Checking for Slot machine definition
        val machineResponse = result.machineResponse
        // Every pay table item is mutated in place to carry the action's instant win value, and
        // the same result object is returned inside MachineInitData.
        val instantWinValue = refreshAppLoad?.slotInstantWinValue ?: ""
        result.payTable?.forEach {
            it.cashValue = instantWinValue
        }

        // Checking for frames to be received properly
        val framesResponse = result.framesResponse

        // getting user game stats for the current round
        val userStats = result.userStats

        // check to see if the rounds do match
        val configRound = refreshAppLoad?.slotRoundNumber?.toInt()
        // Since && binds tighter than ||, the daily limit clause is its own alternative, and a
        // dailyLimit of 0 means no limit. For example, config round 5, stats round 5, dailyLimit 3
        // and completedToday 3 still give WRONG_ROUND. The whole check is skipped when the action
        // has no round number.
        if (configRound != null &&
                (userStats == null ||
                configRound != userStats.roundNumber
                || localGlitchData.dailyLimit != 0 && localGlitchData.completedToday >= localGlitchData.dailyLimit)) {
            val glitch = GlitchType.WRONG_ROUND
            // The WRONG_ROUND result still carries the user's tournament score and today's drawing
            // prize, with every other tournament field 0.
            val topUserScore = userStats?.tournamentScore ?: 0
            val tournamentInfo = MachineInitData.TournamentInfo(0,0, topUserScore,
                    0, 0,
                    todayDefaultDrawingPrize, 0,0, 0)
            return MachineInitData(null, null, glitch, null,
                    null, tournamentInfo, null, false)
        }

        // With a null response the safe call yields null, and null != 0 is true, so a missing
        // machine or frames response is also treated as an error.
        if (machineResponse?.errorCode != 0 || framesResponse?.errorCode != 0) {
            // NO Frames or Machine definitions
            val glitch = GlitchType.GENERIC_ERROR
            return MachineInitData(null, null, glitch, null, null, null, null, false)
        }

        val machine = machineResponse?.machine
        // Pay lines are keyed by id so they can be looked up directly, and no definitions gives an
        // empty map.
        val payLinesMap = getPayLineDefinition(machine?.payLineDefinitions ?: listOf())

        // Getting tracker icons url
        val content = result.content
        val baseUrl1 = result.baseUrl
        val localTrackerIconsList = getTrackerIcons(content, baseUrl1 ?: "")

        // The content id doubles as the sweeps value in the tournament info, 0 without content.
        val sweepsValue = content?._id ?: 0

        var multiplierValueFromContent: Int
        var sweepWinnerCount: Int
        // A multiplier string that does not parse as an Int, such as "x2", sets both the
        // multiplier and the winner count to 1.
        try {
            val multiplier = result.content?.pchAppSlotsTokenMultiplier ?: "1"
            multiplierValueFromContent = multiplier.toInt()
            sweepWinnerCount = result.content?.pchAppSlotsWinnerCount ?: 1
        } catch (e: NumberFormatException) {
            multiplierValueFromContent = 1
            sweepWinnerCount = 1
        }
        // This is the multiplier from the app config, already normalized so a configured 0 arrives
        // as 1, unlike the content multiplier parsed above.
        val tokenMultiplier = result.tokenMultiplier ?: 0
        // creating the magic win level list
        val animationThresholds = result.content?.animationThresholds
        // The list is ordered by ascending threshold.
        val magicWinValues = setWinAnimationLimits(animationThresholds)

        // The last thing to do is check for glitches happened during/after the last round sent in PreInit
        val glitchType = checkForGlitches(userStats,
                localGlitchData)

        // Refreshed All settings for the tournament
        val tournamentInfo = MachineInitData.TournamentInfo(sweepsValue,
                multiplierValueFromContent, userStats?.tournamentScore?: 0,
                userStats?.tournamentTokens?: 0, userStats?.tournamentDailyTokens?: 0,
                todayDefaultDrawingPrize, userStats?.dailyPlayLimit?:0, userStats?.completedToday?: 0, sweepWinnerCount)

        // Refreshed all settings for the current round
        val roundInfo = MachineInitData.RoundInfo(userStats?.roundNumber ?: 0, userStats!!.roundScore,
                userStats.roundNumber, userStats.currentSpin,
                userStats.spinsRemaining, refreshAppLoad?._rulesUrl ?: "",
                refreshAppLoad?._factsUrl ?: "", tokenMultiplier)
        // The eventuallyForced flag is passed through unchanged from the caller.
        return MachineInitData(result, payLinesMap, glitchType, magicWinValues,
                localTrackerIconsList, tournamentInfo, roundInfo, eventuallyForced)
    }

    /**
     * Returns exactly seven URLs, for rounds 1 to 7 in order, each being the base URL followed by
     * that round's icon path from the content.
     */
    private fun getTrackerIcons(content: Content?, baseUrl: String): List<String> {

        val trackerIcons = ArrayList<String>()
        trackerIcons.add(baseUrl + content?.pchAppSlotsRound01Icon)
        trackerIcons.add(baseUrl + content?.pchAppSlotsRound02Icon)
        trackerIcons.add(baseUrl + content?.pchAppSlotsRound03Icon)
        trackerIcons.add(baseUrl + content?.pchAppSlotsRound04Icon)
        trackerIcons.add(baseUrl + content?.pchAppSlotsRound05Icon)
        trackerIcons.add(baseUrl + content?.pchAppSlotsRound06Icon)
        trackerIcons.add(baseUrl + content?.pchAppSlotsRound07Icon)

        return trackerIcons
    }

    /**
     * Sentinels mark values the device has not recorded: -1 for completedToday and spinCounter, 0
     * for round. Only the first mismatch counts, in priority completedToday, then round, then
     * spin. For example a stored round 2 against server round 3 gives WRONG_ROUND unless
     * completedToday already differs.
     */
    private fun checkForGlitches(userStats: UserGameStats?, localGlitchData: PreInitMachineData): GlitchType {
        // The last thing to do is check for glitches happened during/after the last T-Round data sent in PreInit
        var glitchType: GlitchType
        glitchType = GlitchType.NONE
        if (localGlitchData.completedToday != -1 && localGlitchData.completedToday != userStats!!.completedToday) {
            //completedToday glitch, return WRONG_TOURNAMENT
            glitchType = GlitchType.WRONG_TOURNAMENT

        } else if (localGlitchData.round != 0 && localGlitchData.round != userStats!!.roundNumber) {
            //wrong round glitch, return WRONG_ROUND
            glitchType = GlitchType.WRONG_ROUND
        } else if (localGlitchData.spinCounter != -1 && localGlitchData.spinCounter != userStats!!.currentSpin) {
            //wrong spin glitch, return WRONG_SPIN
            glitchType = GlitchType.WRONG_SPIN
        }
        return glitchType
    }

    /**
     * Definitions without an id are stored under 0, and when ids repeat the later definition
     * replaces the earlier one.
     */
    private fun getPayLineDefinition(payLineDefinitions: List<PayLineDefinition>): Map<Int, PayLineDefinition> {
        val payLinesMap = HashMap<Int, PayLineDefinition>()
        payLineDefinitions.forEach {
            payLinesMap[it.id ?: 0] = it
        }
        return payLinesMap
    }

    /**
     * Returns null for a null or empty URL.
     */
    private fun getAssetBundleName(assetsBundleUrl: String?): String? {

        var assetsBundleFullName: String? = null
        if (assetsBundleUrl == null || assetsBundleUrl.isEmpty())
            return null
        Timber.d("The assetsBundleUrl is : %s", assetsBundleUrl)
        // Trailing empty pieces are dropped, so "base/slots/reels.zip/" still ends with
        // "reels.zip".
        val urlSplit = assetsBundleUrl.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (urlSplit.isNotEmpty()) {
            Timber.d("The urlSplit size : %s", urlSplit.size)
            val nameWithZip = urlSplit[urlSplit.size - 1]
            if (nameWithZip.isNotEmpty()) {
                Timber.d("The assetsBundleFullName: %s", nameWithZip)
                // The first occurrence of ".zip" ends the name, so "reels.zip" gives "reels".
                val lastDotPosition = nameWithZip.indexOf(".zip")
                assetsBundleFullName = nameWithZip.substring(0, lastDotPosition)
            }
        }

        return assetsBundleFullName
    }

    /**
     * SMALL uses the 1x asset, NORMAL the 2x, and LARGE, XLARGE and UNDEFINED the 3x. Any other
     * screen size string leaves the path empty, so the result is the base path alone.
     */
    private fun getAssetsBundleUrl(screenSize: String, assetUrl1x: String?, assetUrl2x: String?,
                                   assetUrl3x: String?, basePath: String?): String? {

        var assetUrl: String? = ""
        when (screenSize) {
            "SCREENLAYOUT_SIZE_SMALL" -> assetUrl = assetUrl1x
            "SCREENLAYOUT_SIZE_NORMAL" -> assetUrl = assetUrl2x
            "SCREENLAYOUT_SIZE_LARGE" -> assetUrl = assetUrl3x
            "SCREENLAYOUT_SIZE_XLARGE" -> assetUrl = assetUrl3x
            "SCREENLAYOUT_SIZE_UNDEFINED" -> assetUrl = assetUrl3x
        }

        // A null chosen asset path gives null. Otherwise the base path is prepended, for example
        // base "base/" and 2x "slots/a.zip" give "base/slots/a.zip".
        return if (assetUrl == null) null else basePath!! + assetUrl
    }

    /**
     * The round info is all zeros, and the rules and facts URLs are "" when the action is null.
     */
    private fun getDefaultResult(refreshAppLoad: Action?): MachineInitData {
        val factsUrl = refreshAppLoad?._factsUrl ?: ""
        val rulesUrl = refreshAppLoad?._rulesUrl ?: ""
        val roundInfo = MachineInitData.RoundInfo(0, 0, 0, 0, 0, rulesUrl, factsUrl, 0)
        return MachineInitData(null, null, GlitchType.NONE, null, null, null, roundInfo, false)
    }
}
