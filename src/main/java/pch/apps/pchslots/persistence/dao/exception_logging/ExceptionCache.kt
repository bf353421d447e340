/*
 * Supplies LoggedException records as an array, or null.
 */
package pch.apps.pchslots.persistence.dao.exception_logging

import pch.apps.pchslots.utils.logging.exceptions.LoggedException

interface ExceptionCache {
    fun readExceptions(): Array<LoggedException>?
}
