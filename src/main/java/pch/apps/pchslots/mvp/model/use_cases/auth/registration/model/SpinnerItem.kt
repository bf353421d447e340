/*
 * Pairs a label shown to the user with a code for each spinner option.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration.model

/**
 * When code is omitted it takes the displayName value, so SpinnerItem("X") has both fields equal
 * to "X".
 */
data class SpinnerItem(val displayName: String, val code: String = displayName)
