/*
 * Turns registration failures and server validation responses into ValidationResult objects whose
 * Error entries carry a special case, a field code, a message and any suggestions. validateError
 * maps one ValidationError to a single special-case Error, first reading the email verification
 * counter from RegistrationDAO when email verification is required. validateResponse handles the
 * field, address and email responses in that order; address and email are handled only when their
 * flags are set. processValidationResponse picks a builder for each status code, and every builder
 * gets its field codes from getFieldCodes and its text from getErrorMessage. Both public methods
 * wrap their work in Observable.fromCallable, so nothing runs until subscription.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.error_handler

import hu.akarnokd.rxjava.interop.RxJavaInterop
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.FieldCode
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.LiteAddress
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.SpecialCaseDataTypes
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.SpecialCaseTypes
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.ValidationResult
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.Error
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26.RegistrationError
import pch.apps.pchslots.persistence.dao.authenticate.RegistrationDAO
import pch.apps.pchslots.persistence.dao.authenticate.model.AddressWrapper
import pch.apps.pchslots.persistence.dao.authenticate.model.ErrorResponse
import pch.apps.pchslots.persistence.dao.authenticate.model.ValidationError
import pch.apps.pchslots.persistence.dao.authenticate.model.ValidationResponse
import pch.apps.pchslots.persistence.dao.authenticate.model.ValidationResponses
import rx.Observable
import rx.Single

/**
 * Holds no state besides the DAO, so one instance can serve any number of validations; every Error
 * list it builds is local to a single call.
 */
class UserRegistrationErrorHandlerServiceImpl(
        private val registrationDAO: RegistrationDAO
) : UserRegistrationErrorHandlerService {

    /**
     * Only ADDRESS changes behaviour, by sending suggestion statuses to the address builder; EMAIL
     * and FIELD both go to the generic suggestion builder.
     */
    enum class ValidationType {
        EMAIL, ADDRESS, FIELD
    }

    /**
     * errorCode is compared against validationResponse.statusResponse.code in
     * processValidationResponse; a match on OK adds no errors, and the other entries choose which
     * builder turns each response into Error entries.
     */
    enum class StatusCodes(val errorCode: Int) {
        OK(82),
        INVALID_DATA(81),
        INVALID_DATA_2(85),
        NOT_ELIGIBLE(86),
        SUGGESTIONS(84),
        AUTO_FIX_SUGGESTIONS(83),
        UNSUPPORTED_ERROR(91),
        SUSPICIOUS_EMAIL(94),
        SUSPICIOUS_EMAIL_WITH_SUGGESTION(95)
    }

    /**
     * The result always has passedValidation false and exactly one Error, because every branch of
     * the when yields an Error.
     */
    override fun validateError(validationError: ValidationError): Observable<ValidationResult> {
        return Observable.fromCallable {
            when {
                // The checks run in priority order, so an IP block wins even when email
                // verification data or an auth ticket code is also present; isNullOrEmpty treats
                // an empty string the same as null.
                !validationError.ipBlockPSTIP.isNullOrEmpty() -> Error(
                    specialCase = SpecialCaseTypes.IP_BLOCK_EXCEPTION
                )
                // The verification value is kept in specialCaseData so later code can read it
                // under REF_CODE_EMAIL_VERIFICATION_PSTSUP.
                !validationError.verifyEmailPSTSUP.isNullOrEmpty() -> Error(
                    specialCase = SpecialCaseTypes.REQUIRE_EMAIL_VERIFICATION_PSTSUP,
                    specialCaseData = hashMapOf(SpecialCaseDataTypes.REF_CODE_EMAIL_VERIFICATION_PSTSUP to validationError.verifyEmailPSTSUP)
                )
                // code is compared as text, so only these two exact strings match; any other code,
                // including null, ends in UNSUPPORTED_ERROR.
                validationError.code == "1220" || validationError.code == "1221" -> Error(
                    specialCase = SpecialCaseTypes.INVALID_AUTH_TICKET
                )
                else -> Error(
                    specialCase = SpecialCaseTypes.UNSUPPORTED_ERROR
                )

            }
        }
                .flatMapSingle { error ->
                    if (error.specialCase == SpecialCaseTypes.REQUIRE_EMAIL_VERIFICATION_PSTSUP) {
                        // The email verification counter is read before the error is passed on
                        RxJavaInterop.toV1Single(
                                registrationDAO.getEmailVerificationCounter()
                                        .map { error }
                        )
                    } else {
                        // Every other special case goes on unchanged without touching the DAO.
                        Single.just(error)
                    }
                }
                .map {
                    // Wraps the single Error in a mutable list so callers get the same list type
                    // as validateResponse produces.
                    ValidationResult(false, mutableListOf(it))
                }
    }

    /**
     * checkAddress and checkEmail decide whether the address and email responses are read at all;
     * the field or database response is always read.
     */
    override fun validateResponse(
            validationResponses: ValidationResponses,
            errorMessages: Map<Int, RegistrationError>,
            checkAddress: Boolean,
            checkEmail: Boolean
    ): Observable<ValidationResult> =
            Observable.fromCallable {
                when {
                    // An overall valid response returns at once, and none of the individual
                    // responses are inspected.
                    validationResponses.isValid -> ValidationResult(true)
                    else -> {
                        ArrayList<Error>()
                                .apply {
                                    // A null field response gives no errors, since
                                    // processValidationResponse returns an empty list for null.
                                    addAll(
                                            processValidationResponse(
                                                    validationResponse = validationResponses.fieldOrDatabaseValidationResponse,
                                                    errorMessages = errorMessages,
                                                    type = ValidationType.FIELD
                                            )
                                    )
                                    // When checkAddress is false, any address errors or
                                    // suggestions in the response are ignored.
                                    if (checkAddress) {
                                        addAll(
                                                processValidationResponse(
                                                        validationResponse = validationResponses.addressValidationResponse,
                                                        address = validationResponses.addressSuggestions,
                                                        errorMessages = errorMessages,
                                                        type = ValidationType.ADDRESS
                                                )
                                        )
                                    }
                                    // Email suggestions reach the generic builder only through
                                    // this branch.
                                    if (checkEmail) {
                                        addAll(
                                                processValidationResponse(
                                                        validationResponse = validationResponses.emailValidationResponse,
                                                        email = validationResponses.emailSuggestions,
                                                        errorMessages = errorMessages,
                                                        type = ValidationType.EMAIL
                                                )
                                        )
                                    }
                                }
                                .let {
                                    // Passing depends only on whether any Error was collected. For
                                    // example, if isValid is false but each checked response is
                                    // null or has status OK, the list stays empty and
                                    // passedValidation is true.
                                    ValidationResult(
                                            passedValidation = it.isEmpty(),
                                            errorList = it
                                    )
                                }
                    }
                }
            }

    /**
     * address and email default to null because each call supplies only the suggestion array that
     * fits its type.
     */
    private fun processValidationResponse(
            validationResponse: ValidationResponse?,
            address: Array<AddressWrapper>? = null,
            email: Array<String>? = null,
            errorMessages: Map<Int, RegistrationError>,
            type: ValidationType
    ): List<Error> =
            when (validationResponse) {
                // A missing response adds nothing rather than failing.
                null -> emptyList()
                else -> {
                    ArrayList<Error>()
                            .apply {
                                // One status code applies to all responses inside this
                                // ValidationResponse, so every response in it goes through the
                                // same builder unless it has a special case.
                                val statusCode = validationResponse.statusResponse.code
                                when {
                                    // OK skips the responses entirely, even if the responses array
                                    // is not empty.
                                    statusCode == StatusCodes.OK.errorCode -> {
                                    }
                                    else -> {
                                        // Each response adds zero or more Error entries to this
                                        // list, in array order.
                                        validationResponse.responses.forEach { response ->

                                            val specialCaseType = SpecialCaseTypes.fromValue(response.code)

                                            when {
                                                // A response code that maps to a special case takes
                                                // precedence over the status code, and its message
                                                // is looked up with the response's own code.
                                                specialCaseType != null -> {
                                                    this.add(
                                                            Error(
                                                                    specialCase = specialCaseType,
                                                                    errorMessage = getErrorMessage(
                                                                            response.message,
                                                                            response.code,
                                                                            errorMessages
                                                                    )
                                                            )
                                                    )
                                                }
                                                // For these plain invalid-input statuses, each field
                                                // code of the response gets its own Error with no
                                                // suggestions.
                                                statusCode == StatusCodes.INVALID_DATA.errorCode ||
                                                statusCode == StatusCodes.INVALID_DATA_2.errorCode ||
                                                statusCode == StatusCodes.NOT_ELIGIBLE.errorCode ||
                                                statusCode == StatusCodes.SUSPICIOUS_EMAIL.errorCode -> {
                                                    // Passes this list so the helper appends directly
                                                    // instead of returning a new list.
                                                    createDefaultInputErrors(response, validationResponse.failureFieldCodes, errorMessages, this)
                                                }
                                                // Both suggestion statuses are split by validation
                                                // type, so a suggestion status on the email response
                                                // gets email suggestions and one on the address
                                                // response gets address suggestions.
                                                statusCode == StatusCodes.SUGGESTIONS.errorCode ||
                                                statusCode == StatusCodes.SUSPICIOUS_EMAIL_WITH_SUGGESTION.errorCode -> {
                                                    when (type) {
                                                        // Address suggestions need the full address list,
                                                        // while the generic path takes only string
                                                        // suggestions.
                                                        ValidationType.ADDRESS -> createAddressSuggestionsErrors(
                                                                response,
                                                                validationResponse.failureFieldCodes,
                                                                errorMessages,
                                                                this,
                                                                address
                                                        )
                                                        else -> createGenericSuggestionsErrors(
                                                                response,
                                                                validationResponse.failureFieldCodes,
                                                                errorMessages,
                                                                this,
                                                                email
                                                        )
                                                    }
                                                }
                                                // Auto-fix builds one Error per failing field,
                                                // filled from the first suggested address.
                                                statusCode == StatusCodes.AUTO_FIX_SUGGESTIONS.errorCode -> {
                                                    createAutoCorrectSuggestionsForInputErrors(
                                                            response,
                                                            validationResponse.failureFieldCodes,
                                                            this,
                                                            address,
                                                            errorMessages
                                                    )
                                                }
                                                else -> {
                                                    // The message lookup uses UNSUPPORTED_ERROR.code
                                                    // instead of response.code, so an unknown status
                                                    // shows the configured unsupported text when there
                                                    // is one and the server message otherwise.
                                                    this.add(
                                                            Error(
                                                                    specialCase = SpecialCaseTypes.UNSUPPORTED_ERROR,
                                                                    errorMessage = getErrorMessage(
                                                                            response.message,
                                                                            SpecialCaseTypes.UNSUPPORTED_ERROR.code,
                                                                            errorMessages
                                                                    )
                                                            )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                }

            }

    /**
     * Each error gets a one-element suggestion list holding the matching part of the first
     * address, or an empty string when there is none.
     */
    private fun createAutoCorrectSuggestionsForInputErrors(
            response: ErrorResponse,
            failureFieldCodes: Array<Int>?,
            outputList: ArrayList<Error>,
            addresses: Array<AddressWrapper>?,
            errorMessages: Map<Int, RegistrationError>
    ) {
        // getFieldCodes always returns at least one code, so at least one Error is added per
        // response.
        getFieldCodes(response, failureFieldCodes).forEach {
            outputList.add(
                    Error(
                            specialCase = SpecialCaseTypes.AUTO_CORRECT_ADDRESS,
                            errorMessage = getErrorMessage(
                                    response.message,
                                    StatusCodes.AUTO_FIX_SUGGESTIONS.errorCode,
                                    errorMessages
                            ),
                            fieldCode = it,
                            genericSuggestions = getAddressSuggestion(addresses, it)
                    )
            )
        }
    }

    private fun createAddressSuggestionsErrors(
            response: ErrorResponse,
            failureFieldCodes: Array<Int>?,
            errorMessages: Map<Int, RegistrationError>,
            outputList: ArrayList<Error>,
            addresses: Array<AddressWrapper>?
    ) {
        // first() cannot throw here, because getFieldCodes returns UNSPECIFIED when no real code
        // is found.
        val currentFieldCode = getFieldCodes(
                response = response,
                failureFieldCodes = failureFieldCodes
        ).first()
                .let {
                    when (it) {
                        // An unspecified field is shown on ADDRESS_1, so the full address
                        // suggestions always attach to a real address field.
                        FieldCode.UNSPECIFIED -> FieldCode.ADDRESS_1
                        else -> it
                    }
                }

        // The same message serves the single suggestion Error; the other address fields get only
        // blank messages.
        val message = getErrorMessage(response.message, response.code, errorMessages)
        // Only this Error carries the suggestion list, with one LiteAddress per suggested address.
        outputList.add(
                Error(
                        fieldCode = currentFieldCode,
                        addressSuggestions = getAddressSuggestions(addresses),
                        errorMessage = message
                )
        )

        // Each address field other than the current one gets an Error with an empty message. For
        // example, if currentFieldCode is CITY, every other entry of addressFields is flagged with
        // no text.
        FieldCode.addressFields.forEach {
            if (currentFieldCode != it) {
                outputList.add(
                        Error(fieldCode = it, errorMessage = "")
                )
            }
        }
    }

    /**
     * Only the first field code is used, so a response that names several fields still gives one
     * Error. The suggestion parameter is named address but holds the email suggestion strings.
     */
    private fun createGenericSuggestionsErrors(
            response: ErrorResponse,
            failureFieldCodes: Array<Int>?,
            errorMessages: Map<Int, RegistrationError>,
            outputList: ArrayList<Error>,
            address: Array<String>?
    ) {
        // firstOrNull always finds a code, since getFieldCodes never returns an empty list.
        getFieldCodes(
                response = response,
                failureFieldCodes = failureFieldCodes
        ).firstOrNull()
                ?.let {
                    val message = getErrorMessage(response.message, response.code, errorMessages)
                    outputList.add(
                            Error(fieldCode = it,
                                    genericSuggestions = address?.toList(),
                                    errorMessage = message
                            )
                    )
                }
    }

    /**
     * Every field code gets an Error with the same message, which is looked up once per field.
     */
    private fun createDefaultInputErrors(
            response: ErrorResponse,
            failureFieldCodes: Array<Int>?,
            errorMessages: Map<Int, RegistrationError>,
            outputList: ArrayList<Error>
    ) {
        getFieldCodes(response, failureFieldCodes).forEach {
            outputList.add(
                    Error(fieldCode = it,
                            errorMessage = getErrorMessage(response.message, response.code, errorMessages)
                    )
            )
        }
    }

    /**
     * When the response's own fieldCode is 0 or 10, the codes come from failureFieldCodes; any
     * other value is mapped alone. Codes with no FieldCode are dropped, and an empty outcome
     * becomes UNSPECIFIED. For example, null failureFieldCodes gives [UNSPECIFIED], so the result
     * is never empty.
     */
    private fun getFieldCodes(response: ErrorResponse, failureFieldCodes: Array<Int>?): List<FieldCode> =
            when (response.fieldCode) {
                0, 10 -> {
                    ArrayList<FieldCode>().apply {
                        failureFieldCodes?.forEach { failedCode ->
                            FieldCode.fromValue(failedCode)?.let { this.add(it) }
                        }
                    }.let { if (it.isEmpty()) mutableListOf(FieldCode.UNSPECIFIED) else it }

                }
                else -> mutableListOf(FieldCode.fromValue(response.fieldCode)
                        ?: FieldCode.UNSPECIFIED)
            }

    /**
     * A null array gives an empty list; each wrapper becomes one LiteAddress, and null parts stay
     * null.
     */
    private fun getAddressSuggestions(addresses: Array<AddressWrapper>?): List<LiteAddress> =
            ArrayList<LiteAddress>().apply {
                addresses?.let {
                    it.forEach {
                        this.add(
                                LiteAddress(
                                        address = it.address?.addressLine1,
                                        unitNumber = it.address?.addressLine2,
                                        city = it.address?.city,
                                        state = it.address?.state,
                                        zipCode = it.address?.zipCode
                                )
                        )
                    }
                }
            }

    /**
     * Always returns exactly one string. It is empty when there is no first address or when the
     * field is not one of the five address parts.
     */
    private fun getAddressSuggestion(addresses: Array<AddressWrapper>?, failureFieldCode: FieldCode): List<String> =
            ArrayList<String>().apply {
                this.add(
                        when {
                            addresses == null || addresses.isEmpty() -> ""
                            // Array elements are checked for null separately, so a null first
                            // entry gives an empty suggestion instead of a failed dereference.
                            addresses[0] == null -> ""
                            else -> {
                                when (failureFieldCode) {
                                    FieldCode.ADDRESS_1 -> addresses[0].address?.addressLine1 ?: ""
                                    FieldCode.ADDRESS_2 -> addresses[0].address?.addressLine2 ?: ""
                                    FieldCode.CITY -> addresses[0].address?.city ?: ""
                                    FieldCode.STATE -> addresses[0].address?.state ?: ""
                                    FieldCode.ZIP -> addresses[0].address?.zipCode ?: ""
                                    else -> ""
                                }
                            }
                        }
                )
            }

    /**
     * A configured entry for errorCode wins over the server text, even if that entry's message is
     * null, in which case the result is "". When there is no code or no entry, the server message
     * is used, and "" when that is null too.
     */
    private fun getErrorMessage(responseMessage: String?, errorCode: Int? = null, errorMessages: Map<Int, RegistrationError>? = null): String =
            (errorCode?.let { errorMessages?.get(it) })?.let { it.message ?: "" } ?: responseMessage ?: ""
}
