/*
 * Hides the progress indicator of the StaticImageAdContentView passed to accept; the shared
 * instance holds no state, so one object serves every call.
 */
package app.image.ad.internal;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.image.ui.StaticImageAdContentView;

public final class HideProgressConsumer implements Consumer {
    public static final HideProgressConsumer instance = new HideProgressConsumer();

    private HideProgressConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ((StaticImageAdContentView) obj).showProgressIndicator(false);
    }
}
