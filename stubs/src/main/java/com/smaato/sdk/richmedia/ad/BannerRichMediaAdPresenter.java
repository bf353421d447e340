// Stand-in for the Smaato SDK's banner rich media presenter com.smaato.sdk.richmedia.ad.BannerRichMediaAdPresenter.
package com.smaato.sdk.richmedia.ad;

import com.smaato.sdk.core.ad.BannerAdPresenter;

public class BannerRichMediaAdPresenter implements BannerAdPresenter {
    /** The content view's callback; this$0 is the presenter it belongs to. */
    public static class RichMediaAdContentViewCallback {
        public final BannerRichMediaAdPresenter this$0;

        public RichMediaAdContentViewCallback(BannerRichMediaAdPresenter presenter) {
            this.this$0 = presenter;
        }
    }
}
