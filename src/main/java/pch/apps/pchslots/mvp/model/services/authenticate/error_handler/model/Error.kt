/*
 * Holds one validation error; every field is optional, so callers fill only the parts that apply.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model

/**
 * isOptional defaults to false, and every other field defaults to null.
 */
data class Error(
    val specialCase: SpecialCaseTypes? = null,
    val specialCaseData: Map<SpecialCaseDataTypes, Any>? = null,
    val fieldCode: FieldCode? = null,
    val genericSuggestions: List<String>? = null,
    val addressSuggestions: List<LiteAddress>? = null,
    val errorMessage: String? = null,
    val isOptional: Boolean = false
)
