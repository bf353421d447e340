/*
 * Rollback outcomes: the new controller on success, otherwise a no-op or a failure marker.
 */
package app.initialization

import app.ad.presentation.DraraTixController

sealed class RequestResult {
    class RequestSuccess(val controller: DraraTixController) : RequestResult()
    object RollbackNoOp : RequestResult()
    object RollbackFailed : RequestResult()
}
