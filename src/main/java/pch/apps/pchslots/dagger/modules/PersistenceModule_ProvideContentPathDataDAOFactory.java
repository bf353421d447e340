/*
 * Dagger provider that creates a new ContentPathDataDAOImpl on every get() call. The module is
 * only checked for null and is not otherwise used, so separate calls return separate DAO
 * instances.
 */
package pch.apps.pchslots.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import pch.apps.pchslots.persistence.dao.content_path_data.ContentPathDataDAOImpl;

public final class PersistenceModule_ProvideContentPathDataDAOFactory implements Provider {
    public final PersistenceModule module;

    public PersistenceModule_ProvideContentPathDataDAOFactory(PersistenceModule persistenceModule) {
        this.module = persistenceModule;
    }

    @Override // javax.inject.Provider
    public Object get() {
        // A missing module makes get() throw a NullPointerException (throw null) before any DAO is
        // built, even though the DAO constructor does not use the module.
        if (this.module == null) {
            throw null;
        }
        ContentPathDataDAOImpl contentPathDataDAOImpl = new ContentPathDataDAOImpl();
        Preconditions.checkNotNull(contentPathDataDAOImpl, "Cannot return null from a non-@Nullable @Provides method");
        return contentPathDataDAOImpl;
    }
}
