/*
 * Forwards a banner TTL expiry to a listener: accept casts its argument to
 * BannerAdPresenter.Listener and calls onTTLExpired with the presenter stored at construction,
 * failing with ClassCastException for other types.
 */
package app.image.ad.internal;

import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.image.ad.BannerImageAdPresenter;

public final class BannerTtlExpiredConsumer implements Consumer {
    public final BannerImageAdPresenter presenter;

    public BannerTtlExpiredConsumer(BannerImageAdPresenter bannerImageAdPresenter) {
        this.presenter = bannerImageAdPresenter;
    }

    @Override
    public final void accept(Object obj) {
        ((BannerAdPresenter.Listener) obj).onTTLExpired(this.presenter);
    }
}
