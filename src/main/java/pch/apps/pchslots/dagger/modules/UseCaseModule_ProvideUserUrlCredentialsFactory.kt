/*
 * Creates a FetchUserUrlCredentialsUseCaseImpl whose only dependency is a UserDetailsService, read
 * from its provider on each get() call. The new instance is returned as Any.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService
import pch.apps.pchslots.mvp.model.use_cases.user.FetchUserUrlCredentialsUseCaseImpl

class UseCaseModule_ProvideUserUrlCredentialsFactory(
    private val useCaseModule: UseCaseModule,
    private val userDetailsServiceProvider: Provider<UserDetailsService>
) : Provider<Any> {
    override fun get(): Any {
        val userDetailsService: UserDetailsService = userDetailsServiceProvider.get()
        // If userDetailsServiceProvider.get() throws, the exception surfaces from get() before
        // this construction runs.
        val impl = FetchUserUrlCredentialsUseCaseImpl(userDetailsService)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
