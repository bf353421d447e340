/*
 * Dagger provider that builds a new AdHelperImpl on every get() call and passes it the activity
 * handler that the ActivityModule holds at that moment. Every helper it creates therefore shares
 * the module's single handler.
 */
package pch.apps.pchslots.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import pch.apps.pchslots.mvp.model.services.ad.AdHelperImpl;

public final class ActivityModule_ProvidesAdHelperFactory implements Provider {
    public final ActivityModule module;

    public ActivityModule_ProvidesAdHelperFactory(ActivityModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public Object get() {
        ActivityModule activityModule = this.module;
        // The handler is read when get() runs, not when the factory is built, so a handler set on
        // the module later is still picked up.
        AdHelperImpl adHelperImpl = new AdHelperImpl(activityModule.activityHandler);
        Preconditions.checkNotNull(adHelperImpl, "Cannot return null from a non-@Nullable @Provides method");
        return adHelperImpl;
    }
}
