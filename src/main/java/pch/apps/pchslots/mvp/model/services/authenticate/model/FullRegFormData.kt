/*
 * Holds full registration form fields as nullable strings.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.model

/**
 * firstName, lastName, country and subscriptionCodes default to empty strings; only the first
 * three can be reassigned.
 */
data class FullRegFormData(
    val title: String?,
    var firstName: String? = "",
    var lastName: String? = "",
    val address1: String?,
    val address2: String?,
    val city: String?,
    val state: String?,
    val zipCode: String?,
    var country: String? = "",
    val subscriptionCodes: String? = "",
    val dob: String?
)
