package pch.apps.pchslots.persistence.dao.authenticate.model

import com.google.gson.annotations.SerializedName

/**
 * Verify email response
 */
data class VerifyEmailResponse(
    @SerializedName("GlobalMemberToken")
    val gmt: String?,
    @SerializedName("EmailHash")
    val emailHashed: String?,
    @SerializedName("Email")
    val email: String?
)
