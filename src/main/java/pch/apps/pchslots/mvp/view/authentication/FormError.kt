/*
 * Holds one form field error: its field code and message, optional text or address suggestions
 * that are null when absent, and an autoFill flag that defaults to false.
 */
package pch.apps.pchslots.mvp.view.authentication

import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.FieldCode
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.LiteAddress

data class FormError(
        val fieldCode: FieldCode,
        val message: String,
        val suggestions: List<String>? = null,
        val addressSuggestions: List<LiteAddress>? = null,
        val autoFill: Boolean = false
)
