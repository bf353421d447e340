// Stand-in for the Smaato SDK's interstitial CSM presenter interface com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenter.
package com.smaato.sdk.interstitial.csm;

public interface InterstitialCsmAdPresenter {
    interface Listener {
        void onAdClicked(InterstitialCsmAdPresenter presenter);
    }
}
