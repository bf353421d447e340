package pch.apps.pchslots.persistence.dao.authenticate.model

import com.google.gson.annotations.SerializedName

/**
 * Whether a password or registration request passed validation, and each checked section (fields,
 * address, email) with its errors, plus the server's address and email suggestions.
 */
class ValidationResponses(
    @SerializedName("IsValid")
    val isValid: Boolean,
    @SerializedName("FieldOrDatabaseValidationResponse")
    val fieldOrDatabaseValidationResponse: ValidationResponse?,
    @SerializedName("AddressValidationResponse")
    val addressValidationResponse: ValidationResponse?,
    @SerializedName("EmailValidationResponse")
    val emailValidationResponse: ValidationResponse?,
    @SerializedName("AddressSuggestions")
    val addressSuggestions: Array<AddressWrapper>?,
    @SerializedName("EmailSuggestions")
    val emailSuggestions: Array<String>?
)
