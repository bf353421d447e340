/*
 * Supplies SharedKeyValuePairsHolder objects to the DI container through one shared factory
 * instance, which the private constructor guarantees. get ignores diConstructor and returns a
 * fresh, empty-constructed holder each time.
 */
package app.rewarded.factory;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.ad.SharedKeyValuePairsHolder;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;

public final class SharedKeyValuePairsHolderFactory implements ClassFactory<SharedKeyValuePairsHolder> {

    @NonNull
    public static final SharedKeyValuePairsHolderFactory instance = new SharedKeyValuePairsHolderFactory();

    private SharedKeyValuePairsHolderFactory() {
    }

    @NonNull
    @Override
    public SharedKeyValuePairsHolder get(@NonNull final DiConstructor diConstructor) {
        // Sharing of a single holder, if any, depends on how the container registers this factory,
        // since this line always builds a new one.
        return new SharedKeyValuePairsHolder();
    }
}
