/*
 * Exposes one promo transaction's pop-up text, icon and tokens from its TransactionData, each null
 * when that data is absent; the icon also needs baseUrl, which setBaseUrlForAssets sets.
 */
package pch.apps.pchslots.persistence.dao.promo.model

import com.google.gson.annotations.SerializedName

data class PromoTransaction(

    @SerializedName(value = "transactionType")
    private val transactionType: String? = null,

    @SerializedName(value = "responseData")
    private val responseData: TransactionData? = null

) {
    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString, and stays
     * null until setBaseUrlForAssets runs.
     */
    private var baseUrl: String? = null

    fun hasPopUp() : Boolean {
        return responseData != null && responseData.hasPopUpAttached()
    }

    fun setBaseUrlForAssets(baseUrl : String) {
        this.baseUrl = baseUrl
    }

    val popUpHeader: String?
        get() = responseData?.header

    val popUpBody: String?
        get() = responseData?.body

    val popUpButtonLabel: String?
        get() = responseData?.buttonLabel

    // Icon is resolved against the base URL; without a base URL there is no icon
    val popUpIcon: String?
        get() {
            if (responseData != null && responseData.icon != null && !baseUrl.isNullOrEmpty()) {
                // Plain concatenation with no separator added: base "assets/" and icon "star.png"
                // give "assets/star.png".
                return baseUrl + responseData.icon
            }
            return null
        }

    fun getTokens() : String? {
        return responseData?.tokens
    }
}
