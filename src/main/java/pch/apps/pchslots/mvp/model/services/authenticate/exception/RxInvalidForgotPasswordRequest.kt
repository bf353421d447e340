package pch.apps.pchslots.mvp.model.services.authenticate.exception

/** The server refused a forgotten-password request (unknown email, unreadable answer). */
class RxInvalidForgotPasswordRequest(cause: Throwable? = null) : RuntimeException(cause)
