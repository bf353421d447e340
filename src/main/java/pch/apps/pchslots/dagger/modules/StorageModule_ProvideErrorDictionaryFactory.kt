/*
 * Despite the factory's name, get() produces a ResourceHandlerImpl wrapping the Application, not a
 * dictionary type, and returns it as Any.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import android.app.Application
import javax.inject.Provider
import pch.apps.libraries.ui.utils.ResourceHandlerImpl

class StorageModule_ProvideErrorDictionaryFactory(
    @JvmField val module: StorageModule,
    @JvmField val applicationProvider: Provider<Application>,
): Provider<Any> {
    override fun get(): Any {
        // Each call constructs a separate handler over the same Application object.
        val resourceHandler = ResourceHandlerImpl(applicationProvider.get())
        Preconditions.checkNotNull(resourceHandler, "Cannot return null from a non-@Nullable @Provides method")
        return resourceHandler
    }
}
