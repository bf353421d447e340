/*
 * Stores the app's settings, auth tokens, profile fields, attribution values and tournament prize
 * figures as key/value pairs in the application's default SharedPreferences. Each property getter
 * reads one key with a fixed default. Each setter or set method writes through a single shared
 * editor and commits at once, so the value is on disk when the call returns. Construction copies
 * the stored server choice into Constants.Urls.server, and no other code in the class does that. A
 * few getters reshape what they read: names get a capitalised first letter, the email can be
 * decrypted, and the stored HTTP log gets blank lines between entries.
 */
package pch.apps.pchslots.persistence.disk.app_pref

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.google.gson.Gson

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Calendar
import java.util.Locale

import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server
import pch.apps.pchslots.persistence.rewards.exception.RxMissingUserLevelException
import pch.apps.pchslots.utils.EncryptionUtils
import pch.apps.pchslots.utils.cons.Constants

import timber.log.Timber

/**
 * Keys are plain string literals repeated in each getter and setter, not shared constants, so a
 * property's getter and setter must use exactly the same literal to see each other's value.
 */
class AppPrefImpl(app: Application) : AppPref {

    /**
     * This is the application-wide default preferences file, so its keys sit in the same namespace
     * as anything else written through PreferenceManager's default.
     */
    val sharedPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * One Editor is created at construction and reused by every write in the class; each commit()
     * writes its pending changes synchronously, and the boolean it returns is discarded everywhere
     * below, so a failed write is not reported to callers.
     */
    val editor = sharedPrefs.edit()

    /**
     * This block reads serverFlag through sharedPrefs, which works only because Kotlin runs
     * initialisers in declaration order and sharedPrefs is declared above it. Later assignments to
     * serverFlag only change the stored int; Constants.Urls.server keeps the value chosen here
     * until a new instance is built.
     */
    init {
        // The base URLs follow the stored server choice (LOCAL unless QA picked another).
        Constants.Urls.server = Server.fromValue(serverFlag)
    }

    /**
     * Removes every key in the default preferences, including tokens, profile data and
     * server_flag, so afterwards each getter returns its default: for example, firstTimeOpen and
     * isSoundEnabled read true again and accessTokenTime reads -1. Constants.Urls.server is left
     * as it is.
     */
    override fun clearAll() {
        editor.clear()
        editor.commit()
    }

    /* Token related */
    override var globalToken: String?
        get() = sharedPrefs.getString("GLOBAL_TOKEN", "") ?: ""
        set(token) {
            // The getter falls back to "" and so never yields null despite the String? type;
            // assigning null removes the key, since SharedPreferences treats a null string as a
            // removal, after which the getter again returns "".
            editor.putString("GLOBAL_TOKEN", token).commit()
        }

    override var accessToken: String?
        get() = sharedPrefs.getString("ACCESS_TOKEN", "") ?: ""
        set(newAccessToken) {
            editor.putString("ACCESS_TOKEN", newAccessToken).commit()
        }

    override var onlineAccountToken: String?
        get() = sharedPrefs.getString("ONLINE_ACCOUNT_TOKEN", "") ?: ""
        set(onlineAccountToken) {
            editor.putString("ONLINE_ACCOUNT_TOKEN", onlineAccountToken).commit()
        }

    /**
     * Reads 0 when nothing has been stored; the unit is whatever the caller writes.
     */
    override var accessTokenLifaSpan: Int
        get() = sharedPrefs.getInt("ACCESS_TOKEN_LIFA_SPAN", 0)
        set(newAccessTokenLifespan) {
            editor.putInt("ACCESS_TOKEN_LIFA_SPAN", newAccessTokenLifespan).commit()
        }

    /**
     * Reads -1 when no time has ever been stored, which lets callers tell "never set" apart from a
     * stored 0.
     */
    override val accessTokenTime: Long
        get() = sharedPrefs.getLong("ACCESS_TOKEN_TIME", -1)

    /**
     * The !! throws NullPointerException on a null argument before anything is written, so the
     * previously stored time stays in place.
     */
    override fun setAccessTokenTime(newAccessTokenTime: Long?) {
        editor.putLong("ACCESS_TOKEN_TIME", newAccessTokenTime!!).commit()
    }

    /**
     * This is the USER_DETAIL_LEVEL key, separate from the per-gmt USER_LEVEL_ keys used by
     * saveUserLevel and getUserLevel; the two are not kept in step.
     */
    override val userLevel: String?
        get() = sharedPrefs.getString("USER_DETAIL_LEVEL", "")

    override fun setUserDetailLevel(userDetailLevel: String?) {
        editor.putString("USER_DETAIL_LEVEL", userDetailLevel).commit()
    }

    override val userDetailCurrentTokenBalance: String?
        get() = sharedPrefs.getString("USER_DETAIL_CURRENT_TOKEN_BALANCE", "")

    override fun setUserDetailCurrentTokenBalance(userDetailCurrentTokenBalance: String?) {
        editor.putString("USER_DETAIL_CURRENT_TOKEN_BALANCE", userDetailCurrentTokenBalance).commit()
    }

    override fun setUserDetailAllTimeTokens(userDetailAllTimeBalance: String?) {
        editor.putString("USER_DETAIL_ALL_TIME_TOKENS", userDetailAllTimeBalance).commit()
    }

    /**
     * The key is built from the argument, so key "ads" is stored as APP_CONFIG_MOCK_ads and read
     * back by isAppConfigMock("ads"); a null key turns into the literal text "null" in the key
     * name.
     */
    override fun setAppConfigMock(key: String?, value: Boolean) {
        editor.putBoolean("APP_CONFIG_MOCK_$key", value).commit()
    }

    /**
     * Defaults to true, so before any assignment sharing counts as allowed, while
     * iabUsPrivacyString still reads "".
     */
    override var sendUserDataToAdvertisers: Boolean
        get() = sharedPrefs.getBoolean("SEND_USER_DATA_TO_ADVERTISERS", true)
        set(value) {
            // The flag and the derived privacy string are written in two separate commits, flag
            // first.
            editor.putBoolean("SEND_USER_DATA_TO_ADVERTISERS", value).commit()
            // IABUSPrivacy_String
            val iabUsPrivacy = if (value) "1YNY" else "1YYY"
            editor.putString("IABUSPrivacy_String", iabUsPrivacy).commit()
        }

    /* AS AUTH */
    override val asAuthToken: String?
        get() = sharedPrefs.getString("AS_AUTH_TOKEN", null)

    /**
     * The AS auth token, its GMT value and its expiration all default to null rather than "", so
     * callers must check for null when nothing was stored.
     */
    override fun setAsAuthToken(token: String) {
        editor.putString("AS_AUTH_TOKEN", token).commit()
    }

    override var asAuthTokenGmt: String?
        get() = sharedPrefs.getString("AS_AUTH_TOKEN_GMT", null)
        set(asAuthTokenGmt) {
            editor.putString("AS_AUTH_TOKEN_GMT", asAuthTokenGmt).commit()
        }

    override val asAuthTokenExpiration: String?
        get() = sharedPrefs.getString("AS_AUTH_TOKEN_EXPIRATION", null)

    override fun setAsAuthTokenExpiration(asAuthTokenExpiration: String) {
        editor.putString("AS_AUTH_TOKEN_EXPIRATION", asAuthTokenExpiration).commit()
    }

    override var GAID: String?
        get() = sharedPrefs.getString("GAID", "") ?: ""
        set(gaid) {
            editor.putString("GAID", gaid).commit()
        }

    override var userEmailSha256: String?
        get() = sharedPrefs.getString("USER_EMAIL_SHA256", "") ?: ""
        set(userEmailSha256) {
            editor.putString("USER_EMAIL_SHA256", userEmailSha256).commit()
        }

    /* Profile */
    override val userEmailDecrypted: String
        get() {
            var email = ""
            // Reads the same USER_EMAIL key that userEmail returns raw. A missing or empty value
            // skips decryption and yields "".
            val emailEncrypted = sharedPrefs.getString("USER_EMAIL", "") ?: ""
            if (emailEncrypted != "") {
                // Decryption uses a fixed key; whatever EncryptionUtils returns or throws goes
                // straight to the caller with no fallback here.
                email = EncryptionUtils.decryptForeverBlowFishKey(emailEncrypted, "ENCRYPTION_KEY_PLACEHOLDER")
            }
            return email
        }

    /**
     * Returns the stored text exactly as written, without decryption, so it is in whatever form
     * the setter was given.
     */
    override var userEmail: String?
        get() = sharedPrefs.getString("USER_EMAIL", "") ?: ""
        set(email) {
            editor.putString("USER_EMAIL", email).commit()
        }

    override var authTicket: String?
        get() = sharedPrefs.getString("AUTH_TICKET", "") ?: ""
        set(newAuthTicket) {
            editor.putString("AUTH_TICKET", newAuthTicket).commit()
        }

    override fun setAuthTicketSpan(span: Long?) {
        // As with setAccessTokenTime, a null span throws from !! and nothing is stored.
        editor.putLong("AUTH_TICKET_SPAN", span!!).commit()
    }

    /**
     * Defaults to true, so a fresh install or a cleared store counts as a first open until set to
     * false.
     */
    override var firstTimeOpen: Boolean
        get() = sharedPrefs.getBoolean("FIRST_TIME_OPEN", true)
        set(newFirstTimeOpen) {
            editor.putBoolean("FIRST_TIME_OPEN", newFirstTimeOpen).commit()
        }

    /**
     * This property and the two string properties after it default to null, not "", when never
     * stored.
     */
    override var todaysUsers: String?
        get() = sharedPrefs.getString("TODAYS_USERS", null)
        set(data) {
            editor.putString("TODAYS_USERS", data).commit()
        }

    override var usersFirstTimeReg: String?
        get() = sharedPrefs.getString("USERS_FIRST_TIME_REG", null)
        set(data) {
            editor.putString("USERS_FIRST_TIME_REG", data).commit()
        }

    override var firstEverRegDate: String?
        get() = sharedPrefs.getString("FIRST_EVER_REG_DATE", "") ?: ""
        set(year) {
            editor.putString("FIRST_EVER_REG_DATE", year).commit()
        }

    override var usersTypePermissions: String?
        get() = sharedPrefs.getString("USERS_TYPE_PERMISSIONS", null)
        set(data) {
            editor.putString("USERS_TYPE_PERMISSIONS", data).commit()
        }

    /**
     * Defaults to the text "0" rather than empty when no version has been saved.
     */
    override var appVersion: String?
        get() = sharedPrefs.getString("app_version", "0")
        set(value) {
            editor.putString("app_version", value).commit()
        }

    override var rewardedDeclineCounterAppId: String?
        get() = sharedPrefs.getString("REWARDED_DECLINE_COUNTER_APPID", "")
        set(newRewardedDeclineCounterAppId) {
            editor.putString("REWARDED_DECLINE_COUNTER_APPID", newRewardedDeclineCounterAppId).commit()
        }

    override var spAppId: String?
        get() = sharedPrefs.getString("SP_APP_ID", "")
        set(newSpAppId) {
            editor.putString("SP_APP_ID", newSpAppId).commit()
        }

    override var afPromoKey: String?
        get() = sharedPrefs.getString("AF_PROMO_KEY", "") ?: ""
        set(key) {
            editor.putString("AF_PROMO_KEY", key).commit()
        }

    override var afCampaign: String?
        get() = sharedPrefs.getString("AF_CAMPAIGN", "") ?: ""
        set(campaign) {
            editor.putString("AF_CAMPAIGN", campaign).commit()
        }

    override var afMediaSource: String?
        get() = sharedPrefs.getString("AF_MEDIA_SOURCE", "") ?: ""
        set(mediaSource) {
            editor.putString("AF_MEDIA_SOURCE", mediaSource).commit()
        }

    override var userBirthday: Int
        get() = sharedPrefs.getInt("USER_BIRTHDAY", 0)
        set(birthday) {
            editor.putInt("USER_BIRTHDAY", birthday).commit()
        }

    override var welcomeRewardsHash: String?
        get() = sharedPrefs.getString("WELCOME_REWARDS_HASH", "")
        set(hash) {
            editor.putString("WELCOME_REWARDS_HASH", hash).commit()
        }

    override var uniqueInstallIdentifier: String
        get() = sharedPrefs.getString("UNIQUE_INSTALL_IDENTIFIER", "")!!
        set(identifier) {
            editor.putString("UNIQUE_INSTALL_IDENTIFIER", identifier).commit()
        }

    override var userSubscriptions: String?
        get() = sharedPrefs.getString("USER_SUBSCRIPTIONS", "") ?: ""
        set(userSubscriptions) {
            editor.putString("USER_SUBSCRIPTIONS", userSubscriptions).commit()
        }

    override var disableAds: Boolean
        get() = sharedPrefs.getBoolean("DISABLE_ADS", false)
        set(disableAds) {
            editor.putBoolean("DISABLE_ADS", disableAds).commit()
        }

    override var afId: String?
        get() = sharedPrefs.getString("AF_ID", "")
        set(key) {
            editor.putString("AF_ID", key).commit()
        }

    /**
     * The context argument is not used; the result is true only when afId holds non-empty text, so
     * both null and "" give false.
     */
    override fun isAppsFlyerChecked(context: Context?): Boolean = !afId.isNullOrEmpty()

    override var enableLeanplumLogs: Boolean
        get() = sharedPrefs.getBoolean("ENABLE_LEANPLUM_LOGS", false)
        set(enable) {
            editor.putBoolean("ENABLE_LEANPLUM_LOGS", enable).commit()
        }

    override var userAgent: String?
        get() = sharedPrefs.getString("USER_AGENT", "") ?: ""
        set(userAgent) {
            editor.putString("USER_AGENT", userAgent).commit()
        }

    override var userAgentExternal: String?
        get() = sharedPrefs.getString("USER_AGENT_EXTERNAL", "") ?: ""
        set(userAgentExternal) {
            editor.putString("USER_AGENT_EXTERNAL", userAgentExternal).commit()
        }

    override fun updateLastSuggestedUpgrade() {
        val currentTime = Calendar.getInstance()
        // Stores the current wall-clock time as epoch milliseconds.
        editor.putLong("last_suggested_upgrade", currentTime.timeInMillis).commit()
    }

    /**
     * Reads 0 until updateLastSuggestedUpgrade has run once, so an elapsed-time check against now
     * sees a very large gap on a fresh install.
     */
    override val lastSuggestedUpgrade: Long
        get() = sharedPrefs.getLong("last_suggested_upgrade", 0)

    override var userBirthMonth: String?
        get() = sharedPrefs.getString("USER_BIRTH_MONTH", "") ?: ""
        set(userBirthMonth) {
            editor.putString("USER_BIRTH_MONTH", userBirthMonth).commit()
        }

    override var userAge: Int
        get() = sharedPrefs.getInt("USER_AGE", 0)
        set(userAge) {
            editor.putInt("USER_AGE", userAge).commit()
        }

    /**
     * Defaults to -1 rather than 0, so a counter that was never stored differs from one that was
     * stored at zero.
     */
    override var rewardedDailyPlayCounter: Int
        get() = sharedPrefs.getInt("REWARDED_DAILY_PLAY_COUNTER", -1)
        set(rewardedDailyPlayCounter) {
            editor.putInt("REWARDED_DAILY_PLAY_COUNTER", rewardedDailyPlayCounter).commit()
        }

    override fun isAdFreePurchased(): Boolean = sharedPrefs.getBoolean("AD_FREE_PURCHASED", false)

    override var rewardedDeclineLimitCounter: Int
        get() = sharedPrefs.getInt("REWARDED_DECLINE_LIMIT_COUNTER", 0)
        set(rewardedDeclineLimiterCounter) {
            editor.putInt("REWARDED_DECLINE_LIMIT_COUNTER", rewardedDeclineLimiterCounter).commit()
        }

    override var abTestStatus: Boolean
        get() = sharedPrefs.getBoolean("AB_TEST_STATUS", false)
        set(value) {
            editor.putBoolean("AB_TEST_STATUS", value).commit()
        }

    override var emailVerificationPstsup: Int
        get() = sharedPrefs.getInt("EMAIL_VERIFICATION_PSTSUP", 0)
        set(pstsup) {
            editor.putInt("EMAIL_VERIFICATION_PSTSUP", pstsup).commit()
        }

    /**
     * Reads "" when no VIP config has been saved, and vipConfigExpiry below then reads 0.
     */
    override val vipConfigJson: String?
        get() = sharedPrefs.getString("CF_VIP_CONFIG", "")

    override val vipConfigExpiry: Long
        get() = sharedPrefs.getLong("CF_VIP_CONFIG_EXPIRATION_DATE", 0)

    /**
     * The JSON and its expiry are committed in two separate writes, JSON first, so for a moment
     * the new JSON sits beside the old expiry.
     */
    override fun saveVipConfig(json: String?, expirationDate: Long) {
        editor.putString("CF_VIP_CONFIG", json).commit()
        editor.putLong("CF_VIP_CONFIG_EXPIRATION_DATE", expirationDate).commit()
    }

    override var userCurrentSegments: String?
        get() = sharedPrefs.getString("USER_CURRENT_SEGMENTS", "")
        set(userCurrentSegments) {
            //dummy
        }

    override val userCurrentSegmentsExpirationDate: Long
        get() = sharedPrefs.getLong("USER_CURRENT_SEGMENTS_EXPIRATION_DATE", 0)

    /**
     * Same two-step write as saveVipConfig: the segments are committed before their expiration
     * date.
     */
    override fun setUserCurrentSegments(segments: String?, expirationDate: Long) {
        editor.putString("USER_CURRENT_SEGMENTS", segments).commit()
        editor.putLong("USER_CURRENT_SEGMENTS_EXPIRATION_DATE", expirationDate).commit()
    }

    /**
     * Reads 0 when nothing is stored or after clearServer; the init block hands this value to
     * Server.fromValue at construction.
     */
    override var serverFlag: Int
        get() = sharedPrefs.getInt("server_flag", 0)
        set(uniqueInstallIdentifier) {
            editor.putInt("server_flag", uniqueInstallIdentifier).commit()
        }

    override var pchcomIsmailable: Boolean
        get() = sharedPrefs.getBoolean("PCHCOM_ISMAILABLE", false)
        set(value) {
            editor.putBoolean("PCHCOM_ISMAILABLE", value).commit()
        }

    override var tempEmail: String?
        get() = sharedPrefs.getString("TEMP_EMAIL", "") ?: ""
        set(tempEmail) {
            editor.putString("TEMP_EMAIL", tempEmail).commit()
        }

    /**
     * Stored under PLAIN_GMT, not under a key named after the property.
     */
    override var usersLocalTime: String?
        get() = sharedPrefs.getString("PLAIN_GMT", "") ?: ""
        set(userLocalTimer) {
            editor.putString("PLAIN_GMT", userLocalTimer).commit()
        }

    override var userTitle: String?
        get() {
            // The first character is upper-cased with the device locale and the rest is left
            // untouched: "mr" reads as "Mr", "dR" as "DR", "m" as "M", and "" stays "". The same
            // read path repeats in userFirstName, userLastName, userCity, userState and
            // userLastInitial.
            var value = sharedPrefs.getString("USER_TITLE", "") ?: ""
            if (!value.isEmpty()) {
                if (value.length > 1) {
                    // Because the default locale is used, the result can vary by device; under a
                    // Turkish locale a leading "i" becomes a dotted capital "İ".
                    value = value.substring(0, 1).toUpperCase(Locale.getDefault()) + value.substring(1)
                } else
                    value = value.toUpperCase(Locale.getDefault())
            }
            return value
        }
        set(userTitle) {
            // The setter stores the title as given; capitalisation happens only on read.
            editor.putString("USER_TITLE", userTitle).commit()
        }

    override var userFirstName: String?
        get() {
            var value = sharedPrefs.getString("USER_FIRST_NAME", "") ?: ""
            if (!value.isEmpty()) {
                if (value.length > 1) {
                    value = value.substring(0, 1).toUpperCase(Locale.getDefault()) + value.substring(1)
                } else
                    value = value.toUpperCase(Locale.getDefault())
            }
            return value
        }
        set(userFirstName) {
            // Names longer than 12 characters are cut before storing: "Christopherson" (14
            // characters) is saved as "Christophers". Null passes through unchanged and so removes
            // the key. The caller's casing is kept on disk.
            var name = userFirstName
            if (name != null && name.length > 12) {
                name = name.substring(0, 12)
            }
            editor.putString("USER_FIRST_NAME", name).commit()
        }

    override var addressId: Int
        get() = sharedPrefs.getInt("ADDRESS_ID", 0)
        set(addressId) {
            editor.putInt("ADDRESS_ID", addressId).commit()
        }

    override var userLastName: String?
        get() {
            var value = sharedPrefs.getString("USER_LAST_NAME", "") ?: ""
            if (!value.isEmpty()) {
                if (value.length > 1) {
                    value = value.substring(0, 1).toUpperCase(Locale.getDefault()) + value.substring(1)
                } else
                    value = value.toUpperCase(Locale.getDefault())
            }
            return value
        }
        set(userLastName) {
            // Same 12-character cut as userFirstName: anything past the twelfth character is
            // dropped, and null removes the key.
            var name = userLastName
            if (name != null && name.length > 12) {
                name = name.substring(0, 12)
            }
            editor.putString("USER_LAST_NAME", name).commit()
        }

    override var userCity: String?
        get() {
            var value = sharedPrefs.getString("USER_CITY", "") ?: ""
            if (!value.isEmpty()) {
                if (value.length > 1) {
                    value = value.substring(0, 1).toUpperCase(Locale.getDefault()) + value.substring(1)
                } else
                    value = value.toUpperCase(Locale.getDefault())
            }
            return value
        }
        set(userCity) {
            editor.putString("USER_CITY", userCity).commit()
        }

    override var userState: String?
        get() {
            var value = sharedPrefs.getString("USER_STATE", "") ?: ""
            if (!value.isEmpty()) {
                if (value.length > 1) {
                    value = value.substring(0, 1).toUpperCase(Locale.getDefault()) + value.substring(1)
                } else
                    value = value.toUpperCase(Locale.getDefault())
            }
            return value
        }
        set(userState) {
            editor.putString("USER_STATE", userState).commit()
        }

    override var userLastInitial: String?
        get() {
            var value = sharedPrefs.getString("USER_LAST_INITIAL", "") ?: ""
            if (!value.isEmpty()) {
                if (value.length > 1) {
                    value = value.substring(0, 1).toUpperCase(Locale.getDefault()) + value.substring(1)
                } else
                    value = value.toUpperCase(Locale.getDefault())
            }
            return value
        }
        set(userLastInitial) {
            editor.putString("USER_LAST_INITIAL", userLastInitial).commit()
        }

    override val httpTransactions: String
        get() = sharedPrefs.getString("http_transactions", "")!!.replace("|", "\n\n")

    override var breakMidTier: Boolean
        get() = sharedPrefs.getBoolean("break_mid_tier", false)
        set(breakMidTier) {
            editor.putBoolean("break_mid_tier", breakMidTier).commit()
        }

    override val platformAlphaEnabled: Boolean
        get() = sharedPrefs.getBoolean("PLATFORM_ALPHA_ENABLE", false)

    override fun setPlatformAlphaEnable(enable: Boolean) {
        editor.putBoolean("PLATFORM_ALPHA_ENABLE", enable).commit()
    }

    /**
     * Defaults to true, unlike most flags in this class, so Leanplum counts as enabled until
     * setLeanplumEnabled(false) is called.
     */
    override val isLeanplumEnabled: Boolean
        get() = sharedPrefs.getBoolean("LEANPLUM_ENABLE", true)

    override fun setLeanplumEnabled(enable: Boolean) {
        editor.putBoolean("LEANPLUM_ENABLE", enable).commit()
    }

    override fun clearServer() {
        // Removing the key makes serverFlag read 0 again; Constants.Urls.server keeps its current
        // value until the next construction.
        editor.remove("server_flag").commit()
    }

    /**
     * This and the other three prize values read 0 when nothing has been stored.
     */
    override val yesterdaySlotTournamentCashPrize: Long
        get() = sharedPrefs.getLong("YESTERDAY_CASH_PRIZE", 0)

    override fun setYesterdayCashPrize(prize: Long) {
        editor.putLong("YESTERDAY_CASH_PRIZE", prize).commit()
    }

    override val yesterdaySlotTournamentDrawingPrize: Long
        get() = sharedPrefs.getLong("YESTERDAY_DRAWING_PRIZE", 0)

    override fun setYesterdayDrawingPrize(prize: Long) {
        editor.putLong("YESTERDAY_DRAWING_PRIZE", prize).commit()
    }

    override val todaySlotTournamentCashPrize: Long
        get() = sharedPrefs.getLong("TODAY_CASH_PRIZE", 0)

    override fun setTodayCashPrize(prize: Long) {
        editor.putLong("TODAY_CASH_PRIZE", prize).commit()
    }

    override val todaySlotTournamentDrawingPrize: Long
        get() = sharedPrefs.getLong("TODAY_DRAWING_PRIZE", 0)

    override fun setTodayDrawingPrize(prize: Long) {
        editor.putLong("TODAY_DRAWING_PRIZE", prize).commit()
    }

    override fun migrateLegacyProfile(context: Context?): Boolean {
        val oldPreferences = context!!.getSharedPreferences(context.packageName + ".v2.playerprefs", Context.MODE_PRIVATE)
        if (oldPreferences != null) {
            val userInfoData = oldPreferences.getString("profileInfo", null) ?: return false
            try {
                val userInfoJson = URLDecoder.decode(userInfoData, "UTF-8")
                val gson = Gson()
                val userInfo = gson.fromJson(userInfoJson, UserInformationHolder::class.java)
                if (userInfo == null) {
                    throw NullPointerException()
                }
                return false
            } catch (ex: UnsupportedEncodingException) {
                Timber.d(ex, "Previous app information couldn't be decoded!")
            }
        }
        return false
    }

    /**
     * Reads the key that setAppConfigMock writes for the same argument, with false when it was
     * never set.
     */
    override fun isAppConfigMock(key: String?): Boolean = sharedPrefs.getBoolean("APP_CONFIG_MOCK_$key", false)

    override val saveServerResponses: Boolean
        get() = sharedPrefs.getBoolean("APP_CONFIG_SAVE_SERVER_RESPONSES", false)

    override var isUserTestAccount: Boolean
        get() = sharedPrefs.getBoolean("USER_IS_TEST_ACCOUNT", false)
        set(value) {
            editor.putBoolean("USER_IS_TEST_ACCOUNT", value).commit()
        }

    /**
     * Defaults to true, so sound is on for a fresh install and after clearAll.
     */
    override var isSoundEnabled: Boolean
        get() = sharedPrefs.getBoolean("sound_enabled", true)
        set(value) {
            editor.putBoolean("sound_enabled", value).commit()
        }

    override fun setAaid(aaid: String?) {
        editor.putString("USER_AAID", aaid).commit()
    }

    override var userDaysReturned: Int
        get() = sharedPrefs.getInt("USER_DAYS_RETURNED", 0)
        set(value) {
            editor.putInt("USER_DAYS_RETURNED", value).commit()
        }

    /**
     * Reads "" until sendUserDataToAdvertisers has been assigned at least once, because only that
     * setter writes this key.
     */
    override val iabUsPrivacyString: String
        get() = sharedPrefs.getString("IABUSPrivacy_String", "") ?: ""

    override fun setAppConfigSaveServerResponses(value: Boolean?) {
        // A null argument is ignored and the stored flag keeps its previous value; only an actual
        // true or false is written.
        value?.let {
            editor.putBoolean("APP_CONFIG_SAVE_SERVER_RESPONSES", it).commit()
        }
    }

    override fun collectClientMetricsEnabled(): Boolean = sharedPrefs.getBoolean("COLLECT_CLIENT_METRICS", false)

    override var userAgentData: String
        get() = sharedPrefs.getString("USER_AGENT_DATA", "") ?: ""
        set(value) {
            editor.putString("USER_AGENT_DATA", value).commit()
        }

    override fun saveUserLevel(gmt: String, level: String) {
        // There is one key per gmt value, so levels for different gmt strings are kept side by
        // side: saveUserLevel("X", "gold") writes USER_LEVEL_X. In this class only clearAll
        // removes them.
        editor.putString("USER_LEVEL_$gmt", level).commit()
    }

    override fun getUserLevel(gmt: String): String =
        sharedPrefs.getString("USER_LEVEL_$gmt", null) ?: throw RxMissingUserLevelException("No level stored")

    override var globalTokenEncrypted: String?
        get() = sharedPrefs.getString("GLOBAL_TOKEN_ENCRYPTED", "") ?: ""
        set(value) {
            editor.putString("GLOBAL_TOKEN_ENCRYPTED", value).commit()
        }

    override var sessionToken: String?
        get() = sharedPrefs.getString("SESSION_TOKEN", "") ?: ""
        set(value) {
            editor.putString("SESSION_TOKEN", value).commit()
        }

    /**
     * Reads 0 when no session date has been stored.
     */
    override var sessionDate: Long
        get() = sharedPrefs.getLong("SESSION_DATE", 0L)
        set(value) {
            editor.putLong("SESSION_DATE", value).commit()
        }

    inner class UserInformationHolder
}
