/*
 * Supplies a RefreshCloudVariablesUseCaseImpl built from a SessionService and a CloudVariablesDao,
 * each taken from its provider when get() runs.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.use_cases.cloud_variable.RefreshCloudVariablesUseCaseImpl
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao

class UseCaseModule_ProvideRefreshCloudVariablesUseCaseFactory(
    val module: UseCaseModule,
    val sessionServiceProvider: Provider<SessionService>,
    val cloudVariablesDaoProvider: Provider<CloudVariablesDao>
) : Provider<Any> {
    override fun get(): Any {
        // A new use case is made on every call, while the dao and session it receives are whatever
        // instances their providers hand out, which may be shared with other use cases.
        val impl = RefreshCloudVariablesUseCaseImpl(
            sessionServiceProvider.get(),
            cloudVariablesDaoProvider.get()
        )
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
