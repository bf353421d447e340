package pch.apps.pchslots.persistence.dao.base.exception

/**
 * A request the server answered with an error; [response] is the error text of that answer.
 */
class RxRequestFailedException(val response: String?) : RuntimeException(response)
