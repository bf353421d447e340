package pch.apps.pchslots.persistence.dao.sweep.model

import com.google.gson.annotations.SerializedName

/** game/start answer for one sweepstakes entry. */
data class SweepResponse(
    @SerializedName("IsSuccess")
    val isSuccess: Boolean
)
