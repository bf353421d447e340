package pch.apps.pchslots.persistence.disk.app_pref

import android.content.Context

interface AppPref {

    val userEmailDecrypted: String
    val userFirstName: String
    val tempEmail: String
    val userLastName: String
    val userLevel: String
    val firstEverRegDate: String
    val addressId: Int
    /**
     * When true, VipDAOImpl passes an extra name to postMidTierTwoRequest for the VIP status
     * request.
     */
    val saveServerResponses: Boolean
    val todaySlotTournamentCashPrize:Long
    val todaySlotTournamentDrawingPrize:Long
    val yesterdaySlotTournamentCashPrize:Long
    val yesterdaySlotTournamentDrawingPrize:Long
    var GAID: String

    fun isUserTestAccount():Boolean

    fun isSoundEnabled():Boolean

    fun setSoundEnabled(enabled: Boolean)


    /**
     * Returns the VipConfig JSON last stored by saveVipConfig, which VipDAOImpl parses with Gson.
     */
    fun vipConfigJson(): String

    /**
     * Expiry as epoch milliseconds; VipDAOImpl treats 0 as no disk cache in the window test and
     * compares other values against System.currentTimeMillis().
     */
    fun vipConfigExpiry(): Long

    /**
     * Stores the JSON together with its expiry time, which VipDAOImpl sets to the next local
     * midnight.
     */
    fun saveVipConfig(vipConfigJson: String, timeInMillis: Long)


    fun getStoredAlias(): String

    fun getStoredBanner(): String

    fun getStoredCaption(): String

    fun getStoredCode(): String

    fun getStoredContent(): String

    fun getStoredDescriptor(): String

    fun getStoredEntry(): String

    fun getStoredExtra(): String

    fun getStoredHandle(): String

    fun getStoredHeader(): String

    fun getStoredHint(): String

    fun getStoredLabel(): String

    fun getStoredLink(): String

    fun getStoredMarker(): String

    fun getStoredMemo(): String

    fun getStoredMessage(): String

    fun getStoredMode(): String

    fun getStoredNote(): String

    fun getStoredPath(): String

    fun getStoredPayload(): String

    fun getStoredPrefix(): String

    fun getStoredRecord(): String

    fun getStoredReference(): String

    fun getStoredRegion(): String

    fun getStoredSnapshot(): String

    fun getStoredStamp(): String

    fun getStoredState(): String

    fun getStoredStatus(): String

    fun getStoredSuffix(): String

    fun getStoredSummary(): String

    fun getStoredTag(): String

    fun getStoredTitle(): String

    fun getStoredToken(): String

    fun getStoredValue(): String


    fun saveAnchor(value: String)

    fun saveBadge(value: String)

    fun saveChannel(value: String)

    fun saveCookie(value: String)

    fun saveDraft(value: String)

    fun saveFlavor(value: String)

    fun saveGroup(value: String)

    fun saveIdentifier(value: String)

    fun saveKey(value: String)

    fun saveLocale(value: String)

    fun saveName(value: String)

    fun saveOrigin(value: String)

    fun savePhrase(value: String)

    fun saveProfile(value: String)

    fun saveReceipt(value: String)

    fun saveRoute(value: String)

    fun saveScope(value: String)

    fun saveSection(value: String)

    fun saveSession(value: String)

    fun saveSignature(value: String)

    fun saveSlot(value: String)

    fun saveSource(value: String)

    fun saveStage(value: String)

    fun saveSubject(value: String)

    fun saveTarget(value: String)

    fun saveTheme(value: String)

    fun saveTopic(value: String)

    fun saveTrace(value: String)

    fun saveVariant(value: String)

    fun saveVersion(value: String)

    fun saveVoucher(value: String)

    fun saveZone(value: String)

    fun saveAnswer(value: String)

    fun saveCampaign(value: String)

    fun saveCategory(value: String)

    fun saveContact(value: String)

    fun saveDetail(value: String)

    fun saveFilter(value: String)

    fun saveFormat(value: String)


    fun saveEntryWithTime(value: String, timeInMillis: Long)

    fun saveFlagFor(key: String, flag: Boolean)


    fun isMarked(): Boolean

    fun isActivated(): Boolean

    fun isConfirmed(): Boolean

    fun isAcknowledged(): Boolean

    fun isEnrolled(): Boolean

    fun isPending(): Boolean

    fun isVerified(): Boolean

    fun isDismissed(): Boolean

    fun validate(context: Context): Boolean

    fun containsEntry(value: String): Boolean


    fun setOptedIn(flag: Boolean)

    fun setBlocked(flag: Boolean)

    fun setHidden(flag: Boolean)

    fun setLocked(flag: Boolean)

    fun setMuted(flag: Boolean)

    fun setPaused(flag: Boolean)

    fun setSeen(flag: Boolean)

    fun setSkipped(flag: Boolean)

    fun setShown(flag: Boolean)

    fun requireFlag(flag: Boolean?)


    fun getStoredCount(): Int

    fun getStoredIndex(): Int

    fun getStoredLevel(): Int

    fun getStoredLimit(): Int

    fun getStoredOffset(): Int

    fun getStoredPosition(): Int

    fun getStoredScore(): Int

    fun getStoredStep(): Int


    fun saveAmount(value: Int)

    fun saveAttempts(value: Int)

    fun saveBalance(value: Int)

    fun saveCounter(value: Int)

    fun saveLives(value: Int)

    fun saveRank(value: Int)

    fun saveRating(value: Int)

    fun saveStreak(value: Int)

    fun saveTier(value: Int)


    fun getStoredDuration(): Long

    fun getStoredInterval(): Long

    fun getStoredTimestamp(): Long


    fun saveDeadline(value: Long)

    fun saveDelay(value: Long)

    fun saveExpiry(value: Long)

    fun saveStartTime(value: Long)

    fun saveCheckpoint(value: Long?)

    fun saveCooldown(value: Long?)


    fun reset()

    fun clear()
}
