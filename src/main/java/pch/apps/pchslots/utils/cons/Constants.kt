/*
 * Collects app-wide values: base URLs derived from the selected server each time they are read,
 * client identifiers for token requests, the app id, and the catalogue of user-facing errors.
 * Because the URLs are getters, setting Urls.server takes effect on the next read, while values
 * copied earlier keep the old root.
 */
package pch.apps.pchslots.utils.cons

import pch.apps.pchslots.R
import pch.apps.pchslots.mvp.model.services.config_launcher.model.Server

object Constants {

    /**
     * Base URLs of the selected [server]; the DAOs append their endpoints to them. The app sets
     * [server] from AppPref.serverFlag at start; LOCAL (the default) has a settable root.
     */
    object Urls {
        /**
         * JvmStatic gives Java callers a static getter and setter, and assigning it switches every
         * URL below.
         */
        @JvmStatic
        var server: Server = Server.LOCAL

        /**
         * Read from server on every access, with nothing cached.
         */
        private val root: String
            get() = server.root

        /**
         * Each URL is root plus a fixed segment with no separator added, so a root must end in a
         * slash: a root of x/ gives x/midtier/.
         */
        val MID_TIER_URL: String get() = root + "midtier/"
        val MID_TIER_TWO_BASE_URL: String get() = root + "midtier2/"
        /**
         * This name, MIDTIER_TWO_URL and midTierTwoUrl all return MID_TIER_TWO_BASE_URL unchanged.
         */
        val MIDTIER_TWO_BASE_URL: String get() = MID_TIER_TWO_BASE_URL
        val MIDTIER_TWO_URL: String get() = MID_TIER_TWO_BASE_URL
        val midTierTwoUrl: String get() = MID_TIER_TWO_BASE_URL
        val APP_SERVICES_BASE_URL: String get() = root + "appservices/"
        val BASE_URL: String get() = root + "api/"
        /**
         * An alias of BASE_URL, as is cpfApiUrl.
         */
        val baseUrl: String get() = BASE_URL
        val SLOT_SERVICE_BASE: String get() = root + "slots/"
        val MID_TIER_ADS_URL: String get() = root + "ads/"
        val PROMO_BASE_URL: String get() = root + "promo/"
        /**
         * Unlike the other entries, this one adds no trailing slash after its segment.
         */
        val CONFIRM_URL: String get() = root + "confirm"
        val cpfApiUrl: String get() = BASE_URL
    }

    /** Client ids sent with the token requests; placeholders, not the product's secrets. */
    object Encryption {
        const val ACCESS_TOKEN_CLIENT_SECRET = "slots-client-secret"
        const val APP_SERVICES_CLIENT_SECRET = "slots-app-services-secret"
        const val ENCRYPTION_KEY = "slots-placeholder-key"
    }

    object App {
        /** The app's article id with the content passthrough service. */
        const val APP_ID = 1
    }

    /** User-facing errors: [code] is the string resource shown, [message] the same text for logs. */
    enum class ERRORS(val code: Int, val message: String) {
        UNKNOWN_ERROR(R.string.error_unknown, "Something went wrong. Please try again."),
        UNKNOWN_GENERAL_ERROR(R.string.error_unknown_general, "Oops! Something went wrong. Please try again later."),
        NETWORK_ERROR(R.string.error_network, "Please check your internet connection and try again."),
        INVALID_CREDENTIALS(R.string.error_invalid_credentials, "The email or password is not correct."),
        INVALID_LOGOUT_ATTEMP(R.string.error_invalid_logout, "You could not be signed out. Please try again."),
        IP_BLOCK(R.string.error_ip_block, "We are unable to process your request at this time."),
        MINI_REG_EXCEPTION(R.string.error_mini_reg, "Your registration could not be completed."),
        NO_CONTENT_PATH_FOUND(R.string.error_no_content_path, "There is nothing to play right now. Please come back later."),
        COMPLETED_CONTENT_ERROR(R.string.error_completed_content, "You have completed this content for today."),
        PROMO_EMPTY(R.string.error_promo_empty, "This promotion is not available."),
        PROMO_INVALID(R.string.error_promo_invalid, "This promotion is not valid."),
        PROMO_USER_UNSIGNED(R.string.error_promo_user_unsigned, "Please sign in to use this promotion."),
        RECOVER_PASSWORD_ERROR(R.string.error_recover_password, "We could not send the password reset email."),
        ADD_PASSWORD_ERROR(R.string.error_add_password, "Your password could not be saved."),
        TOO_SHORT_PASSWORD_ERROR(R.string.error_too_short_password, "Your password is too short."),
        DOUBLE_USE_PASSWORD_ERROR(R.string.error_double_use_password, "Please choose a password you have not used before."),
        REWARDED_LIMIT_EXCEEDED(R.string.error_rewarded_limit, "You have reached today's limit of videos."),
        SUBMIT_SWEEP_ENTRY_ERROR(R.string.error_submit_sweep_entry, "Your entry could not be submitted.");

        /**
         * value, errorCode and textId are three names for the same string resource id, not a
         * numeric error code. For example, NETWORK_ERROR.errorCode is R.string.error_network.
         */
        val value: Int get() = code
        val errorCode: Int get() = code
        val textId: Int get() = code
    }
}
