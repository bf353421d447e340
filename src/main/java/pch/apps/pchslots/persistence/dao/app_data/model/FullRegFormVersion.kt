/*
 * Two flags, both false by default, for full-registration form options.
 */
package pch.apps.pchslots.persistence.dao.app_data.model

data class FullRegFormVersion(
    var optIns: Boolean = false,
    var dob: Boolean = false
)
