/*
 * Holds one address with nullable parts, offered in Error's address suggestions.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model

data class LiteAddress(
    val address: String?,
    val unitNumber: String?,
    val city: String?,
    val state: String?,
    val zipCode: String?
)
