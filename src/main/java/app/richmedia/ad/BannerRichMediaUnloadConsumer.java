/*
 * Forwards a banner rich-media unload to listeners. accept calls onAdUnload with the presenter
 * enclosing the stored callback, so each listener passed in is told which banner presenter
 * unloaded.
 */
package app.richmedia.ad;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.ad.BannerRichMediaAdPresenter;

public final class BannerRichMediaUnloadConsumer implements Consumer<BannerAdPresenter.Listener> {
    /**
     * Kept only to reach its enclosing presenter when accept runs. The callback's own methods are
     * not used.
     */
    @NonNull
    public final BannerRichMediaAdPresenter.RichMediaAdContentViewCallback callback;

    public BannerRichMediaUnloadConsumer(@NonNull final BannerRichMediaAdPresenter.RichMediaAdContentViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(@NonNull final BannerAdPresenter.Listener listener) {
        // this$0 is the presenter enclosing the callback
        listener.onAdUnload(callback.this$0);
    }
}
