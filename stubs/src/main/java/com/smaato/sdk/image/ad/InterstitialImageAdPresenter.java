// Stand-in for the Smaato SDK's interstitial image presenter com.smaato.sdk.image.ad.InterstitialImageAdPresenter.
package com.smaato.sdk.image.ad;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;

public class InterstitialImageAdPresenter implements InterstitialAdPresenter {
}
