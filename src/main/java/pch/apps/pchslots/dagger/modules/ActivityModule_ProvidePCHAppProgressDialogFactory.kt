/*
 * Supplies PCHAppProgressDialogImpl as a javax.inject.Provider, built from the ActivityHandler its
 * provider returns.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.utils.PCHAppProgressDialogImpl

class ActivityModule_ProvidePCHAppProgressDialogFactory(
        val activityModule: ActivityModule,
        val activityHandlerProvider: Provider<ActivityHandler>)
    : Provider<Any> {
    /**
     * Each call constructs a separate dialog and returns it typed as Any, so callers cast the
     * result.
     */
    override fun get(): Any {
        return PCHAppProgressDialogImpl(
            activityHandlerProvider.get()
        ) ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
