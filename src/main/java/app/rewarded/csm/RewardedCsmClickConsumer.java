/*
 * Turns a rewarded CSM ad click into a Consumer of listeners. Each listener passed to accept
 * receives onAdClicked with the presenter given at construction.
 */
package app.rewarded.csm;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenter;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenterImpl;

public final class RewardedCsmClickConsumer implements Consumer<RewardedCsmAdPresenter.Listener> {
    @NonNull
    public final RewardedCsmAdPresenterImpl presenter;

    public RewardedCsmClickConsumer(@NonNull final RewardedCsmAdPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(@NonNull final RewardedCsmAdPresenter.Listener listener) {
        // The listener gets the stored presenter, not this consumer, so it can tell which ad was
        // clicked.
        listener.onAdClicked(presenter);
    }
}
