// Stand-in for the Smaato SDK's banner presenter interface com.smaato.sdk.core.ad.BannerAdPresenter.
package com.smaato.sdk.core.ad;

public interface BannerAdPresenter {
    interface Listener {
        void onAdClicked(BannerAdPresenter presenter);

        void onAdImpressed(BannerAdPresenter presenter);

        void onTTLExpired(BannerAdPresenter presenter);

        void onAdError(BannerAdPresenter presenter);

        void onAdUnload(BannerAdPresenter presenter);
    }
}
