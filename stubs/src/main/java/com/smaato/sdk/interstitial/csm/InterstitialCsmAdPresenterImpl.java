// Stand-in for the Smaato SDK's interstitial CSM presenter com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenterImpl.
package com.smaato.sdk.interstitial.csm;

public class InterstitialCsmAdPresenterImpl implements InterstitialCsmAdPresenter {
}
