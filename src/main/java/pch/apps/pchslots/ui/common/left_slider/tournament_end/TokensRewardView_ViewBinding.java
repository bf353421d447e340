/*
 * Connects a TokensRewardView's sealed score box to the view in its layout, and clears that
 * reference on unbind, which can succeed only once.
 */
package pch.apps.pchslots.ui.common.left_slider.tournament_end;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.libraries.slotcommons.component.SealedScoreBoxView;
import pch.apps.pchslots.R;

public class TokensRewardView_ViewBinding implements Unbinder {

    public TokensRewardView target;

    @UiThread
    public TokensRewardView_ViewBinding(final TokensRewardView target, final View source) {
        // The lookup below throws an IllegalStateException naming the field if score_box is
        // missing from source or is not a SealedScoreBoxView.
        this.target = target;

        // Fields
        target.mScoreBox = Utils.findRequiredViewAsType(source, R.id.score_box, "field 'mScoreBox'", SealedScoreBoxView.class);
    }

    /**
     * @see Unbinder#unbind()
     */

    @CallSuper
    @Override
    public void unbind() {
        final TokensRewardView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Fields
        target.mScoreBox = null;
    }

}
