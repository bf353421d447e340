/*
 * Gson model of the Details part of UserSessionResponse. MemberDetailStatusResponse groups the
 * member details and the subscription list that the JSON nests under one key; UserDetails carries
 * the same pair without that extra level. The validation result sits beside them.
 */
package pch.apps.pchslots.persistence.dao.authenticate.model.login

import com.google.gson.annotations.SerializedName
import pch.apps.pchslots.persistence.dao.authenticate.model.MemberDetailResponse
import pch.apps.pchslots.persistence.dao.authenticate.model.SubscriptionStatusResponse
import pch.apps.pchslots.persistence.dao.authenticate.model.ValidationResponses

/**
 * The member part of a login or registration answer: the member's details and mail
 * subscriptions, and the validation result of the request.
 */
data class Details(
    @SerializedName("MemberDetailStatusResponse")
    val memberDetailStatusResponse: MemberDetailStatusResponse,
    @SerializedName("ValidationResponses")
    val validationResponses: ValidationResponses?
) {
    /**
     * The Kotlin types are non-null, but Gson does not enforce that, so a missing key still leaves
     * null.
     */
    data class MemberDetailStatusResponse(
        @SerializedName("MemberDetailResponse")
        val memberDetailResponse: MemberDetailResponse,
        @SerializedName("SubscriptionStatusResponses")
        val subscriptionStatusResponses: List<SubscriptionStatusResponse>
    )
}
