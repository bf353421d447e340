/*
 * Wraps the Application in a new AppPrefImpl on each get() and returns it as Any. The factory name
 * mentions shared preferences, but the object it builds is AppPrefImpl.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import android.app.Application
import javax.inject.Provider
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl

class StorageModule_ProvideSharedPreferencesFactory(
    @JvmField val module: StorageModule,
    @JvmField val applicationProvider: Provider<Application>,
): Provider<Any> {
    override fun get(): Any {
        val appPref = AppPrefImpl(applicationProvider.get())
        Preconditions.checkNotNull(appPref, "Cannot return null from a non-@Nullable @Provides method")
        return appPref
    }
}
