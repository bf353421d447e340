/*
 * Carries the pop-up text, icon path and tokens of one promo transaction, read through
 * PromoTransaction's getters.
 */
package pch.apps.pchslots.persistence.dao.promo.model

import com.google.gson.annotations.SerializedName

data class TransactionData(

    @SerializedName(value = "CP_PROMO_BDY")
    val body: String? = null,

    @SerializedName(value = "CP_PROMO_HDR")
    val header: String? = null,

    @SerializedName(value = "tokens")
    val tokens: String? = null,

    @SerializedName(value = "CP_PROMO_BTN")
    val buttonLabel: String? = null,

    @SerializedName(value = "CP_PROMO_ICON")
    val icon: String? = null
) {

    fun hasPopUpAttached(): Boolean {
        // The icon is not required here; empty strings still count as present, since only null
        // means missing.
        return header != null && body != null && buttonLabel != null
    }
}
