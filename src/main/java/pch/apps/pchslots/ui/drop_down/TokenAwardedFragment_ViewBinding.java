/*
 * Binds the container layout and the Lottie view of a TokenAwardedFragment to its fields and
 * clears them again. The constructor fails if either id is missing or has the wrong type. unbind()
 * nulls both fields and the stored target, so calling it a second time throws
 * IllegalStateException.
 */
package pch.apps.pchslots.ui.drop_down;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.common.MyLottieAnimationView;

/**
 * Provides the interface for UI bindings declared in the
 * {@link TokenAwardedFragment TokenAwardedFragment class}
 *
 * @see TokenAwardedFragment TokenAwardedFragment class
 */
public class TokenAwardedFragment_ViewBinding implements Unbinder {

    /**
     * A cached instance of the {@link TokenAwardedFragment TokenAwardedFragment} in use
     */
    public TokenAwardedFragment target;

    @UiThread
    public TokenAwardedFragment_ViewBinding(TokenAwardedFragment target, View source) {
        this.target = target;
        target.mainContainerLayout = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'mainContainerLayout'", RelativeLayout.class);
        target.tokenAwardedLottieView = Utils.findRequiredViewAsType(source, R.id.piggy_bank_animation_view, "field 'tokenAwardedLottieView'", MyLottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TokenAwardedFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The target is cleared first, which is what turns a repeated unbind() into the exception
        // above.
        this.target = null;
        target.mainContainerLayout = null;
        target.tokenAwardedLottieView = null;
    }
}
