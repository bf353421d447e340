/*
 * Creates ReStartDeclineCounterUseCaseImpl instances backed by an AppPref obtained from the
 * injected provider each time one is requested.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.use_cases.ads.ReStartDeclineCounterUseCaseImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class UseCaseModule_ProvidesReStartDeclineCounterUseCaseFactory(module: UseCaseModule, appPref: Provider<AppPref>) : Provider<Any> {

    @JvmField
    val module: UseCaseModule
    @JvmField
    val appPref: Provider<AppPref>

    init {
        this.module = module
        this.appPref = appPref
    }

    /**
     * AppPref is resolved here rather than in the constructor, so building the factory never calls
     * appPref.get(), and each call returns a new use case.
     */
    override fun get(): Any {
        val preferences: AppPref = appPref.get()
        val impl = ReStartDeclineCounterUseCaseImpl(preferences)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides" + " method")
        return impl
    }
}
