/*
 * Gson models of one validated section in ValidationResponses: its status code wrapped in
 * StatusResponse, its list of ErrorResponse items and an optional array of failing field codes.
 */
package pch.apps.pchslots.persistence.dao.authenticate.model

import com.google.gson.annotations.SerializedName

/** One validated section: its status code, its errors and the codes of the fields that failed. */
class ValidationResponse(
    @SerializedName("StatusResponse")
    val statusResponse: StatusResponse,
    @SerializedName("Responses")
    val responses: List<ErrorResponse>,
    @SerializedName("FailureFieldCodes")
    val failureFieldCodes: Array<Int>?
)

/**
 * Matches the nested object that holds the section's Code.
 */
data class StatusResponse(
    @SerializedName("Code")
    val code: Int
)

/**
 * One error; [code] names the rule broken (e.g. password too short), [fieldCode] the field (0 when
 * the section's failure field codes name them).
 */
data class ErrorResponse(
    @SerializedName("Code")
    val code: Int?,
    @SerializedName("Message")
    val message: String?,
    @SerializedName("FieldCode")
    val fieldCode: Int
)
