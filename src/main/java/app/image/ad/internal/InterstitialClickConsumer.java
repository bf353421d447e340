/*
 * Forwards an interstitial click to a listener: accept casts its argument to
 * InterstitialAdPresenter.Listener and calls onAdClicked with the presenter stored at
 * construction; any other argument type fails with ClassCastException.
 */
package app.image.ad.internal;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.image.ad.InterstitialImageAdPresenter;

public final class InterstitialClickConsumer implements Consumer {
    public final InterstitialImageAdPresenter presenter;

    public InterstitialClickConsumer(InterstitialImageAdPresenter interstitialImageAdPresenter) {
        this.presenter = interstitialImageAdPresenter;
    }

    @Override
    public final void accept(Object obj) {
        ((InterstitialAdPresenter.Listener) obj).onAdClicked(this.presenter);
    }
}
