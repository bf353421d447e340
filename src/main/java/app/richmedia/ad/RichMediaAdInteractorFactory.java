/*
 * Builds, for the DI container, a provider function that maps a rich-media ad object to an
 * interactor by calling DiRichMediaAdLayer.i with the container, the stored adId and that object.
 */
package app.richmedia.ad;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.richmedia.ad.DiRichMediaAdLayer;

public final class RichMediaAdInteractorFactory implements ClassFactory<DiRichMediaAdLayer.RichMediaAdInteractorProviderFunction> {
    @NonNull
    public final String adId;

    public RichMediaAdInteractorFactory(@NonNull final String adId) {
        this.adId = adId;
    }

    @NonNull
    @Override
    public DiRichMediaAdLayer.RichMediaAdInteractorProviderFunction get(@NonNull final DiConstructor diConstructor) {
        // The lambda captures both diConstructor and adId. Every interactor request made through
        // it uses the same container and ad id.
        return richMediaAdObject -> DiRichMediaAdLayer.i(diConstructor, adId, richMediaAdObject);
    }
}
