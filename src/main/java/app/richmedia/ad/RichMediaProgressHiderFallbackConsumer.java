/*
 * A stateless shared Consumer whose accept calls showProgressIndicator(false) on each
 * RichMediaAdContentView it receives. Its behaviour matches RichMediaProgressHiderConsumer line
 * for line.
 */
package app.richmedia.ad;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public final class RichMediaProgressHiderFallbackConsumer implements Consumer<RichMediaAdContentView> {

    @NonNull
    public static final RichMediaProgressHiderFallbackConsumer instance = new RichMediaProgressHiderFallbackConsumer();

    private RichMediaProgressHiderFallbackConsumer() {
    }

    @Override
    public void accept(@NonNull final RichMediaAdContentView richMediaAdContentView) {
        // Passing false switches the indicator off. Nothing else on the view changes here.
        richMediaAdContentView.showProgressIndicator(false);
    }
}
