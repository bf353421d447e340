/*
 * Builds, for the DI container, a provider function that maps a CSM ad object to a rewarded
 * interactor by calling module.e with the container and that object.
 */
package app.rewarded.csm;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.csm.CsmAdInteractorProviderFunction;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.rewarded.csm.RewardedCsmModuleInterface;

public final class RewardedCsmInteractorFactory implements ClassFactory<CsmAdInteractorProviderFunction> {
    @NonNull
    public final RewardedCsmModuleInterface module;

    public RewardedCsmInteractorFactory(@NonNull final RewardedCsmModuleInterface module) {
        this.module = module;
    }

    @NonNull
    @Override
    public CsmAdInteractorProviderFunction get(@NonNull final DiConstructor diConstructor) {
        // The returned lambda keeps diConstructor and module. Every later call passes the same
        // container to module.e, and get itself only creates the function.
        return csmAdObject -> module.e(diConstructor, csmAdObject);
    }
}
