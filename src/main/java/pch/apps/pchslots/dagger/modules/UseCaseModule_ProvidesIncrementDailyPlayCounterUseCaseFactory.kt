/*
 * Supplies IncrementDailyPlayCounterUseCaseImpl instances as a Provider, building each one from an
 * AppPref taken from the injected AppPref provider.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.use_cases.ads.IncrementDailyPlayCounterUseCaseImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class UseCaseModule_ProvidesIncrementDailyPlayCounterUseCaseFactory(module: UseCaseModule, appPref: Provider<AppPref>) : Provider<Any> {

    @JvmField
    val module: UseCaseModule
    @JvmField
    val appPref: Provider<AppPref>

    init {
        this.module = module
        this.appPref = appPref
    }

    /**
     * Each call constructs a new use case; if appPref.get() throws, nothing is built and the
     * exception passes to the caller.
     */
    override fun get(): Any {
        val preferences: AppPref = appPref.get()
        val impl = IncrementDailyPlayCounterUseCaseImpl(preferences)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides" + " method")
        return impl
    }
}
