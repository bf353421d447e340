/*
 * Declares a cloud variable refresh that completes with no value or fails.
 */
package pch.apps.pchslots.mvp.model.use_cases.cloud_variable

import rx.Completable

interface RefreshCloudVariablesUseCase {
    fun refreshCloudVariables(): Completable
}

