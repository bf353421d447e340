/*
 * Carries success and incentAllowed flags plus an optional token, which is null by default.
 */
package pch.apps.pchsweeps.mvp.domain.use_cases.ads.model

data class AppNexusParamsResult(val incentAllowed: Boolean,
                                val token: String? = null,
                                val success: Boolean)
