package pch.apps.pchslots.persistence.dao.authenticate.exception

/**
 * Login refused until the email is verified; [verificationData] is the server's PSTSUP value the
 * verification flow needs.
 */
class EmailVerificationException(val verificationData: String?) : RuntimeException("Email verification required")
