/*
 * Mixin for DAOs that turns the error body of a refused call into a ValidationError and never
 * throws.
 */
package pch.apps.pchslots.persistence.dao.authenticate

import com.google.gson.Gson
import okhttp3.ResponseBody
import pch.apps.pchslots.persistence.dao.authenticate.model.ValidationError
import pch.apps.pchslots.persistence.dao.base.logError
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import retrofit2.Response

/**
 * Reads the validation error of a refused mid-tier request.
 */
interface ParseError {

    /**
     * The error body as a ValidationError; an unreadable body is logged with [errorMessage] and
     * gives one with every field null.
     */
    fun parseValidationError(response: Response<ResponseBody>, gson: Gson, appPref: AppPref, errorMessage: String): ValidationError =
        try {
            // The two !! turn a missing body or a JSON null into an exception, so both reach the
            // same fallback as malformed JSON. Reading the body consumes it.
            gson.fromJson(response.errorBody()!!.string(), ValidationError::class.java)!!
        } catch (e: Exception) {
            appPref.logError(errorMessage, e)
            // Every field is null, so callers must handle an error that has no details.
            ValidationError(null, null, null)
        }
}
