/*
 * Builds, for the DI container, a provider function that passes the container, the stored adId and
 * each rich-media ad object to DiRichMediaAdLayer.h. It differs from RichMediaAdInteractorFactory
 * only in calling h instead of i.
 */
package app.richmedia.ad;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.richmedia.ad.DiRichMediaAdLayer;

public final class RichMediaAdInteractorFallbackFactory implements ClassFactory<DiRichMediaAdLayer.RichMediaAdInteractorProviderFunction> {
    @NonNull
    public final String adId;

    public RichMediaAdInteractorFallbackFactory(@NonNull final String adId) {
        this.adId = adId;
    }

    @NonNull
    @Override
    public DiRichMediaAdLayer.RichMediaAdInteractorProviderFunction get(@NonNull final DiConstructor diConstructor) {
        // diConstructor and adId are captured once, so every call to the returned function reuses
        // them.
        return richMediaAdObject -> DiRichMediaAdLayer.h(diConstructor, adId, richMediaAdObject);
    }
}
