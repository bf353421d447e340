/*
 * Connects the score box and top-scores list of an AllTimeTotalsView to the views in its layout,
 * and clears those references on unbind. The constructor needs the layout already inflated.
 */
package pch.apps.pchslots.ui.common.left_slider.tournament_end;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.libraries.slotcommons.component.ListScoreBoxView;
import pch.apps.libraries.slotcommons.component.ScoreBoxView;
import pch.apps.pchslots.R;

public class AllTimeTotalsView_ViewBinding implements Unbinder {

    public AllTimeTotalsView target;

    @UiThread
    public AllTimeTotalsView_ViewBinding(final AllTimeTotalsView target, final View source) {
        this.target = target;

        // Fields
        target.mYourScore = Utils.findRequiredViewAsType(source, R.id.your_score, "field 'mYourScore'", ScoreBoxView.class);
        // Either lookup throws an IllegalStateException naming the field if its id is absent from
        // source or the view is of another type.
        target.mTopScoresList = Utils.findRequiredViewAsType(source, R.id.top_scores5_list, "field 'mTopScoresList'", ListScoreBoxView.class);
    }

    /**
     * @see Unbinder#unbind()
     */

    @CallSuper
    @Override
    public void unbind() {
        final AllTimeTotalsView target = this.target;
        // After the first unbind, target is null, so a second call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Fields
        target.mYourScore = null;
        target.mTopScoresList = null;
    }

}
