/*
 * Turns an interstitial CSM ad click into a Consumer of listeners. Each listener passed to accept
 * gets onAdClicked with the stored presenter, so one object can notify any number of listeners.
 */
package app.interstitial.csm;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenter;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenterImpl;

public final class InterstitialCsmClickConsumer implements Consumer<InterstitialCsmAdPresenter.Listener> {
    @NonNull
    public final InterstitialCsmAdPresenterImpl presenter;

    public InterstitialCsmClickConsumer(@NonNull final InterstitialCsmAdPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(@NonNull final InterstitialCsmAdPresenter.Listener listener) {
        // The presenter captured at construction is passed, not the listener or this consumer.
        // Listeners therefore see which ad was clicked.
        listener.onAdClicked(presenter);
    }
}
