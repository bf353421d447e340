package pch.apps.pchslots.persistence.dao.authenticate.model

import com.google.gson.annotations.SerializedName

/** registration/details answer: the member's details and mail subscriptions. */
data class UserDetails(
    @SerializedName("MemberDetailResponse")
    val memberDetailResponse: MemberDetailResponse?,
    @SerializedName("SubscriptionStatusResponses")
    val subscriptionStatusResponses: List<SubscriptionStatusResponse>
)
