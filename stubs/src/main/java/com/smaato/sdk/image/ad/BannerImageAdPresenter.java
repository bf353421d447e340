// Stand-in for the Smaato SDK's banner image presenter com.smaato.sdk.image.ad.BannerImageAdPresenter.
package com.smaato.sdk.image.ad;

import com.smaato.sdk.core.ad.BannerAdPresenter;

public class BannerImageAdPresenter implements BannerAdPresenter {
}
