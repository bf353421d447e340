// Stand-in for the Smaato SDK's image ad DI layer com.smaato.sdk.image.ad.DiImageAdLayer (shrunk members d, e).
package com.smaato.sdk.image.ad;

import com.smaato.sdk.core.di.DiConstructor;

public final class DiImageAdLayer {
    public interface ImageAdInteractorProviderFunction {
        Object apply(Object imageAdObject);
    }

    /** The ad layer for the ad object: the stand-in has no layer of its own and hands the ad object back. */
    public static Object d(DiConstructor diConstructor, String key, Object imageAdObject) {
        return imageAdObject;
    }

    /** The interactor for the ad object: the stand-in hands the ad object back. */
    public static Object e(DiConstructor diConstructor, String key, Object imageAdObject) {
        return imageAdObject;
    }
}
