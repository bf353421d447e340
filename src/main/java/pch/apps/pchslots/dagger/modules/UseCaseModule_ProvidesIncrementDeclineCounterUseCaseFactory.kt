/*
 * Provides IncrementDeclineCounterUseCaseImpl objects, each wrapping the AppPref returned by the
 * stored provider when get() runs.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.use_cases.ads.IncrementDeclineCounterUseCaseImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class UseCaseModule_ProvidesIncrementDeclineCounterUseCaseFactory(module: UseCaseModule, appPref: Provider<AppPref>) : Provider<Any> {

    @JvmField
    val module: UseCaseModule
    @JvmField
    val appPref: Provider<AppPref>

    init {
        this.module = module
        this.appPref = appPref
    }

    /**
     * Every call asks appPref for an AppPref and wraps it in a fresh
     * IncrementDeclineCounterUseCaseImpl, so two injections receive two distinct use case objects.
     */
    override fun get(): Any {
        val preferences: AppPref = appPref.get()
        val impl = IncrementDeclineCounterUseCaseImpl(preferences)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides" + " method")
        return impl
    }
}
