// Stand-in for the Smaato SDK's rich media DI layer com.smaato.sdk.richmedia.ad.DiRichMediaAdLayer (shrunk members h, i).
package com.smaato.sdk.richmedia.ad;

import com.smaato.sdk.core.di.DiConstructor;

public final class DiRichMediaAdLayer {
    public interface RichMediaAdInteractorProviderFunction {
        Object apply(Object richMediaAdObject);
    }

    /** The interactor for the ad object: the stand-in hands the ad object back. */
    public static Object h(DiConstructor diConstructor, String adId, Object richMediaAdObject) {
        return richMediaAdObject;
    }

    /** The interactor for the ad object: the stand-in hands the ad object back. */
    public static Object i(DiConstructor diConstructor, String adId, Object richMediaAdObject) {
        return richMediaAdObject;
    }
}
