/*
 * Holds the outcome of a promo path check and its sweepstakes redirection flag.
 */
package pch.apps.pchslots.mvp.model.use_cases.deeplink.model

data class ValidatePromoResult(val isValid: Boolean, val redirectToSweepsWall: Boolean)
