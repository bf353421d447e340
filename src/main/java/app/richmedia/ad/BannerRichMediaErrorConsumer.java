/*
 * Forwards a banner rich-media error to listeners. accept reports onAdError with the presenter
 * that encloses the stored callback, not the callback itself, so listeners get the same presenter
 * type as other banner events.
 */
package app.richmedia.ad;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.ad.BannerRichMediaAdPresenter;

public final class BannerRichMediaErrorConsumer implements Consumer<BannerAdPresenter.Listener> {
    /**
     * Only this field's enclosing presenter is read. None of the callback's own methods are called
     * here.
     */
    @NonNull
    public final BannerRichMediaAdPresenter.RichMediaAdContentViewCallback callback;

    public BannerRichMediaErrorConsumer(@NonNull final BannerRichMediaAdPresenter.RichMediaAdContentViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(@NonNull final BannerAdPresenter.Listener listener) {
        // this$0 is the presenter enclosing the callback
        listener.onAdError(callback.this$0);
    }
}
