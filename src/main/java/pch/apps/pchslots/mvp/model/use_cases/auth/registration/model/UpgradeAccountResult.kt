/*
 * Holds the outcome of an account upgrade, with separate flags for overall success and for
 * password validity.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration.model

import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.Error

/**
 * errorList defaults to null, so leaving it out is not the same as passing an empty list.
 */
data class UpgradeAccountResult(
    val isSuccessful: Boolean,
    val isPasswordValid: Boolean,
    val errorList: List<Error>? = null
)
