/*
 * Declares two conversions into a ValidationResult Observable: one from a single ValidationError,
 * the other from a batch of ValidationResponses.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.error_handler

import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.ValidationResult
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26.RegistrationError
import pch.apps.pchslots.persistence.dao.authenticate.model.ValidationError
import pch.apps.pchslots.persistence.dao.authenticate.model.ValidationResponses
import rx.Observable

/** Turns the server's answers to a registration into the errors the forms show. */
interface UserRegistrationErrorHandlerService {
    fun validateError(validationError: ValidationError): Observable<ValidationResult>
    /**
     * errorMessages keys RegistrationError texts by Int; checkAddress and checkEmail say whether
     * address and email answers are taken into account.
     */
    fun validateResponse(validationResponses: ValidationResponses, errorMessages: Map<Int, RegistrationError>,
                         checkAddress: Boolean, checkEmail: Boolean): Observable<ValidationResult>
}
