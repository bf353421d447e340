/*
 * Forwards a banner click to a listener: accept casts its argument to BannerAdPresenter.Listener
 * and calls onAdClicked with the presenter stored at construction, failing with ClassCastException
 * for other types.
 */
package app.image.ad.internal;

import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.image.ad.BannerImageAdPresenter;

public final class BannerClickConsumer implements Consumer {
    public final BannerImageAdPresenter presenter;

    public BannerClickConsumer(BannerImageAdPresenter bannerImageAdPresenter) {
        this.presenter = bannerImageAdPresenter;
    }

    @Override
    public final void accept(Object obj) {
        ((BannerAdPresenter.Listener) obj).onAdClicked(this.presenter);
    }
}
