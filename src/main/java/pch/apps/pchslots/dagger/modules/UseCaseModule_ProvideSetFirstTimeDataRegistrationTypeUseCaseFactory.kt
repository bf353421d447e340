/*
 * Supplies a SetFirstTimeDateRegistrationTypeUseCaseImpl from a SessionService, a MyTrueTime
 * instance and a CloudVariablesDao.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.use_cases.cloud_variable.SetFirstTimeDateRegistrationTypeUseCaseImpl
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao

class UseCaseModule_ProvideSetFirstTimeDataRegistrationTypeUseCaseFactory(
    val module: UseCaseModule,
    val sessionServiceProvider: Provider<SessionService>,
    val myTrueTimeProvider: Provider<MyTrueTime>,
    val cloudVariablesDaoProvider: Provider<CloudVariablesDao>
) : Provider<Any> {
    override fun get(): Any {
        // Arguments go in as session, MyTrueTime, then dao, the same order as the provider fields,
        // and each provider is queried once per get() call.
        val impl = SetFirstTimeDateRegistrationTypeUseCaseImpl(
            sessionServiceProvider.get(),
            myTrueTimeProvider.get(),
            cloudVariablesDaoProvider.get()
        )
        // On a null value checkNotNull throws a NullPointerException with this message; otherwise
        // the instance built above is returned.
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
