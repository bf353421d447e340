/*
 * Gson model of the general block of the versioned app config: sweep order, a timeout, legal page
 * links and token numbers. The Long and Int fields are primitives, so a missing key leaves them 0
 * rather than null.
 */
package pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26

import com.google.gson.annotations.SerializedName

data class General(
    /** Content path names of the sweepstakes, in the order they are offered. */
    @SerializedName("Sweeps")
    var sweeps: List<String>?,
    @SerializedName("LeanPlumTimeOut")
    var leanPlumTimeOut: Long,
    @SerializedName("PrivacyURL")
    var privacyURL: String?,
    @SerializedName("TermsOfUseURL")
    var termsOfUseURL: String?,
    @SerializedName("TokenMultiplier")
    var tokenMultiplier: Int,
    @SerializedName("TopTokenEntryTokenScore")
    var topTokenEntryTokenScore: Int,
    /** Header links: the official rules and the "do not sell my information" page. */
    @SerializedName("RulesBaseUrl")
    var rulesBaseUrl: String? = null,
    @SerializedName("DoNotSellUrl")
    var doNotSellUrl: String? = null
)
