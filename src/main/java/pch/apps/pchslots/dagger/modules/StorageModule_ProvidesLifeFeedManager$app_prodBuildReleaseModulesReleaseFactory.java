/*
 * Dagger provider that returns a new LifeFeedManager on every get() call. The StorageModule is
 * only checked for null and supplies no state, so this factory makes no instance shared across
 * calls.
 */
package pch.apps.pchslots.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager;

public final class StorageModule_ProvidesLifeFeedManager$app_prodBuildReleaseModulesReleaseFactory implements Provider {
    public final StorageModule module;

    public StorageModule_ProvidesLifeFeedManager$app_prodBuildReleaseModulesReleaseFactory(StorageModule storageModule) {
        this.module = storageModule;
    }

    @Override // javax.inject.Provider
    public Object get() {
        // throw null raises a NullPointerException, so a factory built with a null module fails on
        // each get() and never builds a manager.
        if (this.module == null) {
            throw null;
        }
        LifeFeedManager lifeFeedManager = new LifeFeedManager();
        Preconditions.checkNotNull(lifeFeedManager, "Cannot return null from a non-@Nullable @Provides method");
        return lifeFeedManager;
    }
}
