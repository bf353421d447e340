/*
 * Creates a new AdPersonalDataConsentImpl bound to the Application instance each time get() is
 * called and hands it back as Any.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import android.app.Application
import javax.inject.Provider
import pch.apps.pchslots.utils.ads.AdPersonalDataConsentImpl

class StorageModule_ProvideAdPersonalDataConsentFactory(
    @JvmField val module: StorageModule,
    @JvmField val applicationProvider: Provider<Application>,
): Provider<Any> {
    override fun get(): Any {
        // Passing the Application, which is a Context, ties the object to the process-wide context
        // rather than to any single screen.
        val consent = AdPersonalDataConsentImpl(applicationProvider.get())
        Preconditions.checkNotNull(consent, "Cannot return null from a non-@Nullable @Provides method")
        return consent
    }
}
