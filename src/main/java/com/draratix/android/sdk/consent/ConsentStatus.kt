package com.draratix.android.sdk.consent

/**
 * Whether the user agreed to personalised ads; the ad server receives the ordinal.
 */
enum class ConsentStatus {
    CONSENT_STATUS_UNKNOWN,
    CONSENT_GIVEN,
    CONSENT_DECLINED
}
