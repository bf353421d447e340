/*
 * Forwards an interstitial rich-media unload to listeners. accept calls onAdUnload with the
 * presenter enclosing the stored callback, so every listener passed in gets that presenter.
 */
package app.richmedia.ad;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.ad.InterstitialRichMediaAdPresenter;

public final class InterstitialRichMediaUnloadConsumer implements Consumer<InterstitialAdPresenter.Listener> {
    /**
     * Kept only to reach its enclosing presenter in accept. It is final, so each call reports the
     * same presenter.
     */
    @NonNull
    public final InterstitialRichMediaAdPresenter.RichMediaAdContentViewCallback callback;

    public InterstitialRichMediaUnloadConsumer(@NonNull final InterstitialRichMediaAdPresenter.RichMediaAdContentViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(@NonNull final InterstitialAdPresenter.Listener listener) {
        // this$0 is the presenter enclosing the callback
        listener.onAdUnload(callback.this$0);
    }
}
