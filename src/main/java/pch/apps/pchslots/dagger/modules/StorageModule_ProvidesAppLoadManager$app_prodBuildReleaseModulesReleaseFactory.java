/*
 * Dagger provider that returns a fresh AppLoadManager each time get() is called. The module is
 * only null-checked, so nothing in this factory makes separate calls share one instance.
 */
package pch.apps.pchslots.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager;

public final class StorageModule_ProvidesAppLoadManager$app_prodBuildReleaseModulesReleaseFactory implements Provider {
    public final StorageModule module;

    public StorageModule_ProvidesAppLoadManager$app_prodBuildReleaseModulesReleaseFactory(StorageModule storageModule) {
        this.module = storageModule;
    }

    @Override // javax.inject.Provider
    public Object get() {
        // A null module turns into a NullPointerException here via throw null, so get() never
        // returns a manager without a module present.
        if (this.module == null) {
            throw null;
        }
        AppLoadManager appLoadManager = new AppLoadManager();
        Preconditions.checkNotNull(appLoadManager, "Cannot return null from a non-@Nullable @Provides method");
        return appLoadManager;
    }
}
