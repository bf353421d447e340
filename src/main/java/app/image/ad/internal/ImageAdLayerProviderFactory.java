/*
 * Supplies to the DI container an ImageAdInteractorProviderFunction that passes the container, the
 * key given at construction and each image ad object on to DiImageAdLayer.d.
 */
package app.image.ad.internal;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.image.ad.DiImageAdLayer;

public final class ImageAdLayerProviderFactory implements ClassFactory {
    public final String interactorKey;

    public ImageAdLayerProviderFactory(String str) {
        this.interactorKey = str;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        String key = this.interactorKey;
        return (DiImageAdLayer.ImageAdInteractorProviderFunction) imageAdObject -> DiImageAdLayer.d(diConstructor, key, imageAdObject);
    }
}
