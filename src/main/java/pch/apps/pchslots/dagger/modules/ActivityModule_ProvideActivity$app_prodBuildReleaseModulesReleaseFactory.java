/*
 * Dagger provider that returns the activity handler already held by an ActivityModule instead of
 * building one. Each get() call reads the module's field again, and Preconditions throws a
 * NullPointerException when that field is null.
 */
package pch.apps.pchslots.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import pch.apps.pchslots.dagger.util.ActivityHandler;

public final class ActivityModule_ProvideActivity$app_prodBuildReleaseModulesReleaseFactory implements Provider {
    public final ActivityModule module;

    public ActivityModule_ProvideActivity$app_prodBuildReleaseModulesReleaseFactory(ActivityModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public Object get() {
        ActivityHandler activityHandler = this.module.activityHandler;
        // A null handler fails here, at injection time, so a module whose handler was never set
        // cannot supply a null value to its dependents.
        Preconditions.checkNotNull(activityHandler, "Cannot return null from a non-@Nullable @Provides method");
        return activityHandler;
    }
}
