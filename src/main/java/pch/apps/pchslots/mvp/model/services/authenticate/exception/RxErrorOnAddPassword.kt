package pch.apps.pchslots.mvp.model.services.authenticate.exception

/**
 * Adding a password failed: either with a cause ([exception]) or with the server's error text
 * ([response]).
 */
class RxErrorOnAddPassword(val exception: Throwable? = null, val response: String? = null) :
    RuntimeException(response, exception)
