/*
 * Registration error entry whose message and name may each be null.
 */
package pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26

data class RegistrationError(val message: String?, val name: String?)
