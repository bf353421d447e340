/*
 * Builds the exception cache from a Gson instance and the Application, fetching each from its
 * provider on every call. It returns the new ExceptionCacheImpl as Any.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import android.app.Application
import com.google.gson.Gson
import javax.inject.Provider
import pch.apps.pchslots.persistence.dao.exception_logging.ExceptionCacheImpl

class `StorageModule_ProvidesExceptionCache$app_prodBuildReleaseModulesReleaseFactory`(
    @JvmField val module: StorageModule,
    @JvmField val gsonProvider: Provider<Gson>,
    @JvmField val applicationProvider: Provider<Application>,
): Provider<Any> {
    override fun get(): Any {
        // Gson is fetched before the Application, although the constructor takes them in the
        // reverse order. Only the argument list at the constructor call decides which value goes
        // where.
        val gson = gsonProvider.get()
        val application = applicationProvider.get()
        val exceptionCache = ExceptionCacheImpl(application, gson)
        Preconditions.checkNotNull(exceptionCache, "Cannot return null from a non-@Nullable @Provides method")
        return exceptionCache
    }
}
