/*
 * Holds a parsed promo-check reply: error code and description, launch activities and
 * transactions. setBaseUrlForAssets hands one base URL to each transaction so each can resolve its
 * pop-up icon.
 */
package pch.apps.pchslots.persistence.dao.promo.model

import com.google.gson.annotations.SerializedName

data class CheckPromoResponse(

    @SerializedName(value = "errorCode")
    val errorCode: Int = 0,

    @SerializedName(value = "errorDescription")
    val errorDescription: String? = null,

    @SerializedName(value = "launchActivities")
    val activities: List<PromoActivity> = ArrayList(),

    @SerializedName(value = "transactions")
    val transactions: List<PromoTransaction> = ArrayList()
) {

    companion object {
        const val ERROR_VALIDATION = 101
        const val ERROR_INVALID_PROMO = 201
        const val ERROR_GMT_MISSING = 100
        const val ERROR_UPGRADE_TO_MINIREG = 206
    }

    /**
     * Must run before any transaction's popUpIcon is read; on an empty transactions list it does
     * nothing.
     */
    fun setBaseUrlForAssets(baseUrl : String) {
        transactions.forEach { it.setBaseUrlForAssets(baseUrl) }
    }
}
