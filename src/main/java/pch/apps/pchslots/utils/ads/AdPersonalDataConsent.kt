/*
 * Two setters through which the app passes consent and age to the ad side.
 */
package pch.apps.pchslots.utils.ads

/**
 * The user's ad-personalisation consent as the ad networks are told it.
 */
interface AdPersonalDataConsent {
    fun setNonPersonalizedAds(nonPersonalized: Boolean)
    fun setUserAge(age: Int?)
}
