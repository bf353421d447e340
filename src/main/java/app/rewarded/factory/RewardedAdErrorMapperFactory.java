/*
 * Supplies RewardedAdErrorMapper objects to the DI container. The private constructor makes
 * instance the single shared factory, and each get call builds a new mapper without using
 * diConstructor.
 */
package app.rewarded.factory;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.rewarded.RewardedAdErrorMapper;

public final class RewardedAdErrorMapperFactory implements ClassFactory<RewardedAdErrorMapper> {

    @NonNull
    public static final RewardedAdErrorMapperFactory instance = new RewardedAdErrorMapperFactory();

    private RewardedAdErrorMapperFactory() {
    }

    @NonNull
    @Override
    public RewardedAdErrorMapper get(@NonNull final DiConstructor diConstructor) {
        // A new mapper is returned on every call, so callers never share one through this factory.
        return new RewardedAdErrorMapper();
    }
}
