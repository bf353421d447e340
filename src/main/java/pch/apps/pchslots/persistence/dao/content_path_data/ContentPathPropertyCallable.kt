/*
 * Looks up one named property in ContentPathDataDAOImpl.data when called, and throws
 * RxCPPropertyMissingException if the key is absent or maps to null.
 */
package pch.apps.pchslots.persistence.dao.content_path_data

import pch.apps.pchslots.persistence.dao.content_path_data.exception.RxCPPropertyMissingException
import java.util.concurrent.Callable

class ContentPathPropertyCallable(private val propertyName: String): Callable<Any> {

    override fun call(): Any {
        return ContentPathDataDAOImpl.data[propertyName] ?:
        throw RxCPPropertyMissingException("$propertyName property is missing")
    }
}
