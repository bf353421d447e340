/*
 * Builds, for the dependency-injection container, a provider function that maps a CSM ad object to
 * an interactor by calling module.e with the container and that object.
 */
package app.interstitial.csm;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.csm.CsmAdInteractorProviderFunction;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.interstitial.csm.InterstitialCsmModuleInterface;

public final class InterstitialCsmInteractorFactory implements ClassFactory<CsmAdInteractorProviderFunction> {
    @NonNull
    public final InterstitialCsmModuleInterface module;

    public InterstitialCsmInteractorFactory(@NonNull final InterstitialCsmModuleInterface module) {
        this.module = module;
    }

    @NonNull
    @Override
    public CsmAdInteractorProviderFunction get(@NonNull final DiConstructor diConstructor) {
        // The lambda captures diConstructor and module. Each later call to the returned function
        // passes this same container to module.e, not only the first call, and get itself creates
        // nothing but the function.
        return csmAdObject -> module.e(diConstructor, csmAdObject);
    }
}
