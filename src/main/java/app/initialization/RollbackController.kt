/*
 * Contract for rolling back the core script, either from what is stored or by downloading it from
 * a location within a time limit, each answering with a RequestResult.
 */
package app.initialization

import app.ad.presentation.DraraTixController
import com.draratix.android.sdk.consent.ConsentStatus

/**
 * Replaces the running core script with another one and starts a controller on it.
 */
interface RollbackController {
    suspend fun performRollback(oldController: DraraTixController, consentStatus: ConsentStatus): RequestResult

    suspend fun rollbackWithTimeout(
        rollbackSdkLocation: String,
        oldController: DraraTixController,
        consentStatus: ConsentStatus,
        timeout: Long
    ): RequestResult
}
