package pch.apps.pchslots.utils.logging.exceptions

/**
 * One entry of the logged-exceptions file that the config launcher lists.
 */
data class LoggedException(val timestamp: Long, val message: String?, val stackTrace: String?)
