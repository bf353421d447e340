/*
 * Reports whether validation passed; errorList defaults to null when none is given.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model

data class ValidationResult(val passedValidation: Boolean, val errorList: List<Error>? = null)
