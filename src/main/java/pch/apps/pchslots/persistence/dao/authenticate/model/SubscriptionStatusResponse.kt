package pch.apps.pchslots.persistence.dao.authenticate.model

import com.google.gson.annotations.SerializedName

/** A mail subscription of the member (e.g. PCHCOM) and whether mail may be sent for it. */
data class SubscriptionStatusResponse(
    @SerializedName("SubscriptionCode")
    val subscriptionCode: String?,
    @SerializedName("IsMailable")
    val isMailable: Boolean?
)
