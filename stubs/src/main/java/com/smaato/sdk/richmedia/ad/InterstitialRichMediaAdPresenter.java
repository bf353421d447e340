// Stand-in for the Smaato SDK's interstitial rich media presenter com.smaato.sdk.richmedia.ad.InterstitialRichMediaAdPresenter.
package com.smaato.sdk.richmedia.ad;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;

public class InterstitialRichMediaAdPresenter implements InterstitialAdPresenter {
    /** The content view's callback; this$0 is the presenter it belongs to. */
    public static class RichMediaAdContentViewCallback {
        public final InterstitialRichMediaAdPresenter this$0;

        public RichMediaAdContentViewCallback(InterstitialRichMediaAdPresenter presenter) {
            this.this$0 = presenter;
        }
    }
}
