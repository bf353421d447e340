/*
 * Pairs a gmt string with an email.
 */
package pch.apps.pchslots.mvp.model.services.authenticate.model

data class UserCredentials(val gmt: String, val email: String) {
    val areEmpty: Boolean
        get() = (gmt.isEmpty() || email.isEmpty())

    /**
     * Guest means an empty gmt, so guest credentials also count as empty.
     */
    val areGuestCredentials: Boolean
        get() = gmt.isEmpty()
}
