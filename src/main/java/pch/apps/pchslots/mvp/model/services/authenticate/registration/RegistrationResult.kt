/*
 * Holds the outcome of a registration call: an auth ticket, member details and an optional
 * validation error, each of which may be null.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.registration

import pch.apps.pchslots.persistence.dao.authenticate.model.ValidationError
import pch.apps.pchslots.persistence.dao.authenticate.model.login.Details

data class RegistrationResult(val authTicket: String?,
                              val memberDetailResponse: Details?,
                              val validationError: ValidationError? = null)
