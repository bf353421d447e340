/*
 * A stateless Consumer with one shared instance. Its accept calls showProgressIndicator(false) on
 * any RichMediaAdContentView passed in, so the same object can serve every caller.
 */
package app.richmedia.ad;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public final class RichMediaProgressHiderConsumer implements Consumer<RichMediaAdContentView> {

    @NonNull
    public static final RichMediaProgressHiderConsumer instance = new RichMediaProgressHiderConsumer();

    private RichMediaProgressHiderConsumer() {
    }

    @Override
    public void accept(@NonNull final RichMediaAdContentView richMediaAdContentView) {
        // false turns the progress indicator off. The view is neither shown nor removed by this
        // call.
        richMediaAdContentView.showProgressIndicator(false);
    }
}
