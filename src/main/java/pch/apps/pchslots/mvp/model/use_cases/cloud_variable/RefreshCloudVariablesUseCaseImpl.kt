/*
 * Reloads the user's cloud variables through the DAO when the EMH credentials carry both a gmt and
 * an email, otherwise completing at once; the loaded variables are discarded, so callers see only
 * completion or an error.
 */
package pch.apps.pchslots.mvp.model.use_cases.cloud_variable

import hu.akarnokd.rxjava.interop.RxJavaInterop

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao
import rx.Completable
import timber.log.Timber

class RefreshCloudVariablesUseCaseImpl(private val sessionService: SessionService,
                                       private val cloudVariablesDao: CloudVariablesDao) 
    : RefreshCloudVariablesUseCase {
    override fun refreshCloudVariables(): Completable =
        sessionService.getCredentials(SessionService.CredentialsType.EMH)
            .flatMapCompletable {
                when {
                    // isBlank also treats whitespace-only values as missing, so those skip the
                    // load too.
                    it.gmt.isBlank() || it.email.isBlank() -> Completable.complete()
                    else -> {
                        Timber.d("Refreshing user's Cloud Variables.")
                        Completable.fromSingle(
                            RxJavaInterop.toV1Single(cloudVariablesDao.getAllVariables(it)))
                    }
                }
            }
}
