/*
 * Hides the progress indicator of the StaticImageAdContentView passed to accept by calling
 * showProgressIndicator(false); the stateless shared instance serves every call.
 */
package app.image.ad.internal;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.image.ui.StaticImageAdContentView;

public final class HideProgressIndicatorConsumer implements Consumer {
    public static final HideProgressIndicatorConsumer instance = new HideProgressIndicatorConsumer();

    private HideProgressIndicatorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ((StaticImageAdContentView) obj).showProgressIndicator(false);
    }
}
