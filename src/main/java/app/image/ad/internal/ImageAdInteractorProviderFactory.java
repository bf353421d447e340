/*
 * Supplies to the DI container a function that passes the container, the key given at construction
 * and each image ad object on to DiImageAdLayer.e.
 */
package app.image.ad.internal;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.image.ad.DiImageAdLayer;

public final class ImageAdInteractorProviderFactory implements ClassFactory {
    public final String interactorKey;

    public ImageAdInteractorProviderFactory(String str) {
        this.interactorKey = str;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // Copying the key into a local lets the lambda capture the string itself rather than this
        // factory.
        String key = this.interactorKey;
        return (DiImageAdLayer.ImageAdInteractorProviderFunction) imageAdObject -> DiImageAdLayer.e(diConstructor, key, imageAdObject);
    }
}
