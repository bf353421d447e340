/*
 * Lists registration special cases, plus the keys of their extra data; only two cases carry a
 * code.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model

/**
 * Validation answers the forms handle by a case of their own instead of a field error; [code] is
 * the server's error code where one names the case.
 */
enum class SpecialCaseTypes(val code: Int? = null) {
    IP_BLOCK_PSTIP,
    EMAIL_VALIDATION_PSTSUP,
    REQUIRE_EMAIL_VERIFICATION_PSTSUP,
    INVALID_AUTH_TICKET,
    SILVER_REG_USER_EXISTS(2107),
    AUTO_CORRECT_ADDRESS,
    IP_BLOCK_EXCEPTION,
    REG_EXISTS_EXCEPTION(2105),
    REG_EXCLUDED_REG,
    REG_SUSPICIOUS_EXCEPTION,
    UNSUPPORTED_ERROR;

    companion object {
        /**
         * A null code returns null instead of matching the cases that have no code. For example,
         * 2105 gives REG_EXISTS_EXCEPTION and 2107 gives SILVER_REG_USER_EXISTS.
         */
        fun fromValue(code: Int?): SpecialCaseTypes? = code?.let { values().firstOrNull { type -> type.code == it } }
    }
}

/** Keys of the data a special case carries. */
enum class SpecialCaseDataTypes {
    REF_CODE_EMAIL_VERIFICATION_PSTSUP
}
