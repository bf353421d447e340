/*
 * Forwards an interstitial rich-media error to listeners. accept reports onAdError with the
 * presenter that encloses the stored content-view callback, so listeners receive the presenter,
 * not the callback.
 */
package app.richmedia.ad;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.ad.InterstitialRichMediaAdPresenter;

public final class InterstitialRichMediaErrorConsumer implements Consumer<InterstitialAdPresenter.Listener> {
    /**
     * Only the enclosing presenter of this callback is read. The callback's own methods are never
     * called here, and the field never changes after construction.
     */
    @NonNull
    public final InterstitialRichMediaAdPresenter.RichMediaAdContentViewCallback callback;

    public InterstitialRichMediaErrorConsumer(@NonNull final InterstitialRichMediaAdPresenter.RichMediaAdContentViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(@NonNull final InterstitialAdPresenter.Listener listener) {
        // this$0 is the presenter enclosing the callback
        listener.onAdError(callback.this$0);
    }
}
