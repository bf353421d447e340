package pch.apps.pchslots.persistence.dao.authenticate.model

import com.google.gson.annotations.SerializedName

/** Whether a password or registration request passed validation, and the field errors if not. */
data class ValidationResponses(
    @SerializedName("IsValid")
    val isValid: Boolean?,
    @SerializedName("FieldOrDatabaseValidationResponse")
    val fieldOrDatabaseValidationResponse: FieldOrDatabaseValidationResponse
) {
    data class FieldOrDatabaseValidationResponse(
        @SerializedName("Responses")
        val responses: List<ValidationResponse?>?
    )
}
