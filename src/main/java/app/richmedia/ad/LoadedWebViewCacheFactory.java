/*
 * Supplies LoadedWebViewCache objects to the DI container through one shared factory instance. get
 * ignores diConstructor and builds a new cache on each call.
 */
package app.richmedia.ad;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.richmedia.ad.LoadedWebViewCache;

public final class LoadedWebViewCacheFactory implements ClassFactory<LoadedWebViewCache> {

    @NonNull
    public static final LoadedWebViewCacheFactory instance = new LoadedWebViewCacheFactory();

    private LoadedWebViewCacheFactory() {
    }

    @NonNull
    @Override
    public LoadedWebViewCache get(@NonNull final DiConstructor diConstructor) {
        // A fresh cache is built per call, so any reuse of one cache depends on how the container
        // registers this factory.
        return new LoadedWebViewCache();
    }
}
