/*
 * Maps the app's consent and age onto AppLovin's privacy settings through the application context.
 */
package pch.apps.pchslots.utils.ads

import android.app.Application
import com.applovin.sdk.AppLovinPrivacySettings

/**
 * Tells AppLovin MAX (and the networks it mediates) the user's consent and whether the user is a
 * child.
 */
class AdPersonalDataConsentImpl(private val application: Application) : AdPersonalDataConsent {

    override fun setNonPersonalizedAds(nonPersonalized: Boolean) {
        // The flag is inverted: non-personalised ads means no consent.
        AppLovinPrivacySettings.setHasUserConsent(!nonPersonalized, application)
    }

    /** An unknown age is not treated as a child's. */
    override fun setUserAge(age: Int?) {
        // Example: an age of 12 marks the user age-restricted, while 13 or null does not.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(age != null && age < CHILD_AGE_LIMIT, application)
    }

    private companion object {
        const val CHILD_AGE_LIMIT = 13
    }
}
