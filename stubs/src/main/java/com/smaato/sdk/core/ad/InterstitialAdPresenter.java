// Stand-in for the Smaato SDK's interstitial presenter interface com.smaato.sdk.core.ad.InterstitialAdPresenter.
package com.smaato.sdk.core.ad;

public interface InterstitialAdPresenter {
    interface Listener {
        void onAdClicked(InterstitialAdPresenter presenter);

        void onAdError(InterstitialAdPresenter presenter);

        void onAdUnload(InterstitialAdPresenter presenter);
    }
}
