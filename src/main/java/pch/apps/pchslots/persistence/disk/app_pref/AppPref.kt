package pch.apps.pchslots.persistence.disk.app_pref

import android.content.Context

interface AppPref {

    fun clearAll()

    var globalToken: String?

    var accessToken: String?

    var onlineAccountToken: String?

    var accessTokenLifaSpan: Int

    val accessTokenTime: Long

    fun setAccessTokenTime(newAccessTokenTime: Long?)

    val userLevel: String?

    fun setUserDetailLevel(userDetailLevel: String?)

    val userDetailCurrentTokenBalance: String?

    fun setUserDetailCurrentTokenBalance(userDetailCurrentTokenBalance: String?)

    fun setUserDetailAllTimeTokens(userDetailAllTimeBalance: String?)

    fun setAppConfigMock(key: String?, value: Boolean)

    var sendUserDataToAdvertisers: Boolean

    val asAuthToken: String?

    fun setAsAuthToken(token: String)

    var asAuthTokenGmt: String?

    val asAuthTokenExpiration: String?

    fun setAsAuthTokenExpiration(asAuthTokenExpiration: String)

    var GAID: String?

    var userEmailSha256: String?

    val userEmailDecrypted: String

    var userEmail: String?

    var authTicket: String?

    fun setAuthTicketSpan(span: Long?)

    var firstTimeOpen: Boolean

    var todaysUsers: String?

    var usersFirstTimeReg: String?

    var firstEverRegDate: String?

    var usersTypePermissions: String?

    var appVersion: String?

    var rewardedDeclineCounterAppId: String?

    var spAppId: String?

    var afPromoKey: String?

    var afCampaign: String?

    var afMediaSource: String?

    var userBirthday: Int

    var welcomeRewardsHash: String?

    var uniqueInstallIdentifier: String

    var userSubscriptions: String?

    var disableAds: Boolean

    var afId: String?

    /** AppsFlyer was already asked for this install's attribution (its UID is stored). */
    fun isAppsFlyerChecked(context: Context?): Boolean

    var enableLeanplumLogs: Boolean

    var userAgent: String?

    var userAgentExternal: String?

    fun updateLastSuggestedUpgrade()

    val lastSuggestedUpgrade: Long

    var userBirthMonth: String?

    var userAge: Int

    var rewardedDailyPlayCounter: Int

    /** Whether the user bought the ad-free game; nothing in the app sells it, so it stays false. */
    fun isAdFreePurchased(): Boolean

    var rewardedDeclineLimitCounter: Int

    var abTestStatus: Boolean

    var emailVerificationPstsup: Int

    /**
     * Returns the VipConfig JSON last stored by saveVipConfig, which VipDAOImpl parses with Gson.
     */
    val vipConfigJson: String?

    /**
     * Expiry as epoch milliseconds; VipDAOImpl treats 0 as no disk cache in the window test and
     * compares other values against System.currentTimeMillis().
     */
    val vipConfigExpiry: Long

    /**
     * Stores the JSON together with its expiry time, which VipDAOImpl sets to the next local
     * midnight.
     */
    fun saveVipConfig(json: String?, expirationDate: Long)

    var userCurrentSegments: String?

    val userCurrentSegmentsExpirationDate: Long

    fun setUserCurrentSegments(segments: String?, expirationDate: Long)

    var serverFlag: Int

    var pchcomIsmailable: Boolean

    var tempEmail: String?

    var usersLocalTime: String?

    var userTitle: String?

    var userFirstName: String?

    var addressId: Int

    var userLastName: String?

    var userCity: String?

    var userState: String?

    var userLastInitial: String?

    val httpTransactions: String

    var breakMidTier: Boolean

    val platformAlphaEnabled: Boolean

    fun setPlatformAlphaEnable(enable: Boolean)

    val isLeanplumEnabled: Boolean

    fun setLeanplumEnabled(enable: Boolean)

    fun clearServer()

    val yesterdaySlotTournamentCashPrize: Long

    fun setYesterdayCashPrize(prize: Long)

    val yesterdaySlotTournamentDrawingPrize: Long

    fun setYesterdayDrawingPrize(prize: Long)

    val todaySlotTournamentCashPrize: Long

    fun setTodayCashPrize(prize: Long)

    val todaySlotTournamentDrawingPrize: Long

    fun setTodayDrawingPrize(prize: Long)

    fun migrateLegacyProfile(context: Context?): Boolean

    fun isAppConfigMock(key: String?): Boolean

    /**
     * When true, VipDAOImpl passes an extra name to postMidTierTwoRequest for the VIP status
     * request.
     */
    val saveServerResponses: Boolean

    var isUserTestAccount: Boolean

    var isSoundEnabled: Boolean

    fun setAaid(aaid: String?)

    var userDaysReturned: Int

    val iabUsPrivacyString: String

    fun setAppConfigSaveServerResponses(value: Boolean?)
    /** Whether the client reports its metrics with the mid-tier requests (off unless set). */
    fun collectClientMetricsEnabled(): Boolean

    /** The device analyzer's answer (UserAgentId, DeviceType) as JSON; "" until fetched. */
    var userAgentData: String

    /** Keeps the user's rewards level, per user (gmt). */
    fun saveUserLevel(gmt: String, level: String)

    /** The user's stored rewards level; RxMissingUserLevelException when none is stored. */
    fun getUserLevel(gmt: String): String

    /** The user's GMT, encrypted. */
    var globalTokenEncrypted: String?

    /** The session id of the last sign-in and when it was stored. */
    var sessionToken: String?
    var sessionDate: Long
}
