/*
 * Turns an interstitial rich-media ad click into a Consumer of listeners. Each listener passed to
 * accept gets onAdClicked with the presenter stored at construction.
 */
package app.richmedia.ad;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.ad.InterstitialRichMediaAdPresenter;

public final class InterstitialRichMediaClickConsumer implements Consumer<InterstitialAdPresenter.Listener> {
    @NonNull
    public final InterstitialRichMediaAdPresenter presenter;

    public InterstitialRichMediaClickConsumer(@NonNull final InterstitialRichMediaAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(@NonNull final InterstitialAdPresenter.Listener listener) {
        // The stored presenter is passed rather than this consumer, so the listener learns which
        // interstitial was clicked.
        listener.onAdClicked(presenter);
    }
}
